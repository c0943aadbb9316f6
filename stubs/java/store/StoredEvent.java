package store;

import app.transport.EventRecord;
import app.transport.TransportContext;

/**
 * Stand-in for the data-transport PersistedEvent: a stored event with its row id and context.
 */
public final class StoredEvent {
    public final long id;
    public final TransportContext transportContext;
    public final EventRecord event;

    public StoredEvent(long id, TransportContext transportContext, EventRecord event) {
        this.id = id;
        this.transportContext = transportContext;
        this.event = event;
    }
}
