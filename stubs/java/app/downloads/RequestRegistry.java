package app.downloads;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Messaging's request deduplicator: the token request in flight per key;
 * callers lock the registry while they change it.
 */
public final class RequestRegistry {
    public final Map<String, tasks.PendingTask> pendingRequests = new HashMap<>();
}
