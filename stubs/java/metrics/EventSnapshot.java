package metrics;

import java.util.List;

/**
 * Client metrics of data transport: window, dropped events per source, storage, app namespace.
 */
public final class EventSnapshot {
    public final GlobalMetrics window;
    public final List dropGroups;
    public final DatabaseStats storage;
    public final String appNamespace;

    public EventSnapshot(GlobalMetrics window, List dropGroups, DatabaseStats storage, String appNamespace) {
        this.window = window;
        this.dropGroups = dropGroups;
        this.storage = storage;
        this.appNamespace = appNamespace;
    }
}
