package app.backend;

import app.transport.EventRecord;

/**
 * Stand-in for the data-transport TransportBackend interface: adds the backend's metadata to an
 * event before it is stored.
 */
public interface DecoratingBackend {
    EventRecord decorate(EventRecord event);
}
