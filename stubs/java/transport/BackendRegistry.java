package transport;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the data-transport backend registry: backends by name (none is registered here).
 */
public final class BackendRegistry {
    public final Context context;
    public final BackendContextFactory contextFactory;
    private final Map<String, TransportBackend> backends = new HashMap<>();

    public BackendRegistry(Context context, BackendContextFactory contextFactory) {
        this.context = context;
        this.contextFactory = contextFactory;
    }

    public synchronized TransportBackend get(String name) {
        return backends.get(name);
    }
}
