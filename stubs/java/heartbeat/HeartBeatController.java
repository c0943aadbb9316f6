package heartbeat;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Stand-in for Firebase's heartbeat controller; it records nothing and sends nothing.
 */
public final class HeartBeatController {
    /**
     * The constructor just keeps its arguments; nothing is read, scheduled or stored.
     */
    public final Context context;
    public final String persistenceKey;
    public final Set consumers;
    public final Object userAgentProvider;
    public final Executor executor;

    public HeartBeatController(Context context, String persistenceKey, Set consumers, Object userAgentProvider, Executor executor) {
        this.context = context;
        this.persistenceKey = persistenceKey;
        this.consumers = consumers;
        this.userAgentProvider = userAgentProvider;
        this.executor = executor;
    }
}
