package components;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Firebase/ML Kit component runtime: components registered by type, looked up
 * by type.
 */
public final class ComponentRegistry {
    private final Map<Class, Object> components = new HashMap<>();

    public synchronized ComponentRegistry register(Class type, Object component) {
        components.put(type, component);
        return this;
    }

    public synchronized Object get(Class type) {
        return components.get(type);
    }
}
