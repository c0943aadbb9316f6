package app.scheduling;

import java.util.logging.Logger;

import persistence.EventStore;

import sync.SyncGuard;

import transport.BackendRegistry;

import uploader.Scheduler;

/**
 * Stand-in for the data-transport DefaultScheduler: what TaskRunner's scheduling step and
 * DispatchAction kind 6 read to decorate, store and schedule an event.
 */
public final class EventScheduler {
    public static final Logger LOGGER = Logger.getLogger("TransportRuntime");

    public final BackendRegistry backendRegistry;
    public final Scheduler scheduler;
    public final EventStore store;
    public final SyncGuard guard;

    public EventScheduler(BackendRegistry backendRegistry, Scheduler scheduler, EventStore store) {
        this.backendRegistry = backendRegistry;
        this.scheduler = scheduler;
        this.store = store;
        this.guard = store;
    }
}
