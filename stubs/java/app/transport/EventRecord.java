package app.transport;

import common.RecordBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the data-transport EventInternal: one event as the store keeps it.
 */
public final class EventRecord {
    public final String transportName;
    public final Integer code;
    public final EventPayload payload;
    public final long timestampMs;
    public final long uptimeMs;
    public final Map<String, String> metadata;

    /**
     * Unlike the library's builder, nothing here rejects a null transport name, payload or
     * metadata; null metadata makes toBuilder throw.
     */
    public EventRecord(String transportName, Integer code, EventPayload payload, long timestampMs, long uptimeMs,
            Map<String, String> metadata) {
        this.transportName = transportName;
        this.code = code;
        this.payload = payload;
        this.timestampMs = timestampMs;
        this.uptimeMs = uptimeMs;
        this.metadata = metadata;
    }

    public RecordBuilder toBuilder() {
        RecordBuilder builder = new RecordBuilder(2);
        builder.transportName = transportName;
        builder.code = code;
        builder.setPayload(payload);
        builder.eventTimeMs = timestampMs;
        builder.uptimeMs = uptimeMs;
        builder.metadata = new HashMap<>(metadata);
        return builder;
    }
}
