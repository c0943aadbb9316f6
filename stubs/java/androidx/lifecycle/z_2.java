package androidx.lifecycle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in (measurement rule evaluator, R8 name): the module registry "require" reads; a maps a
 * module name to its factory or built module.
 */
public final class z_2 {
    public final Map<String, Object> a = new HashMap<>();
}
