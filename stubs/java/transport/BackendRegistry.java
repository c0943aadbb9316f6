package transport;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the data-transport backend registry: backends by name; "cct", the log backend, is
 * made on first use and accepts uploads on this machine.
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
        if ("cct".equals(name) && !backends.containsKey(name)) {
            backends.put(name, new TransportBackend(null, 130000, null));
        }
        return backends.get(name);
    }
}
