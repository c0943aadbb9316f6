package app.jobs;

import persistence.EventStore;

import sync.SyncGuard;

import uploader.Scheduler;

/**
 * Stand-in for the data-transport WorkInitializer: schedules an upload for every context with
 * stored events (app.push.TaskRunnable kind 9, DispatchAdapter kind 17). executor is the store's
 * guard the step runs under.
 */
public final class JobRunner {
    public final SyncGuard executor;
    public final EventStore store;
    public final Scheduler scheduler;

    public JobRunner(EventStore store, Scheduler scheduler) {
        this.store = store;
        this.scheduler = scheduler;
        this.executor = store;
    }
}
