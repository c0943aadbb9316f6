package uploader;

import app.transport.TransportContext;

/**
 * Stand-in for the data-transport WorkScheduler: schedules the upload of a context's events.
 */
public interface Scheduler {
    void schedule(TransportContext context, int attemptNumber, boolean force);
}
