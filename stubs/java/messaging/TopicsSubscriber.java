package messaging;

import java.util.ArrayDeque;

/**
 * Stand-in for Firebase Messaging's topic subscriber: pending topic operations; a sync reaches no
 * server, so it ends at once and the pending operations stay queued.
 */
public final class TopicsSubscriber {
    public final TopicStore topicStore = new TopicStore();
    public boolean syncRunning;

    public static final class TopicStore {
        public final ArrayDeque<String> operations = new ArrayDeque<>();

        public synchronized String nextOperation() {
            return operations.peek();
        }
    }

    /** setSyncScheduledOrRunning: records whether a topic sync is scheduled or running. */
    public synchronized void schedule(boolean scheduledOrRunning) {
        syncRunning = scheduledOrRunning;
    }

    /** No server is reached, so no sync starts and the operations stay queued. */
    public synchronized void syncWithDelay(long delayMillis) {
    }
}
