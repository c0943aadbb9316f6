/*
 * Holds event fields and builds an EventRecord once the transport name, payload and metadata are
 * set.
 */
package common;

import app.transport.EventPayload;
import app.transport.EventRecord;

import java.util.Map;

/**
 * Stand-in for the data-transport EventInternal builder (transport-runtime is not served).
 */
public final class RecordBuilder {
    /** R8's merged-builder kind; 2 builds an event. */
    public final int kind;
    public String transportName;
    public Integer code;
    public long eventTimeMs;
    public long uptimeMs;
    public Map<String, String> metadata;
    private EventPayload payload;

    public RecordBuilder(int kind) {
        this.kind = kind;
    }

    public RecordBuilder setPayload(EventPayload payload) {
        if (payload == null) {
            throw new NullPointerException("Null encodedPayload");
        }
        this.payload = payload;
        return this;
    }

    public EventRecord build() {
        if (transportName == null || payload == null || metadata == null) {
            throw new IllegalStateException("Missing required properties: transportName, payload or metadata");
        }
        return new EventRecord(transportName, code, payload, eventTimeMs, uptimeMs, metadata);
    }
}
