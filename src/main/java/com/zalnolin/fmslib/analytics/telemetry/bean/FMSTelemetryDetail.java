/*
 * Plain holder for one telemetry key/value pair, filled by the full constructor or by setters and
 * read through getters, with no checks.
 */
package com.zalnolin.fmslib.analytics.telemetry.bean;

/**
 * One key/value detail of a telemetry entry, linked through entryIdentifier.
 */
public class FMSTelemetryDetail {

    /**
     * A boxed Long, so it can be null; the no-argument constructor leaves it so.
     */
    private Long _id;
    private String entryIdentifier;
    /**
     * FMSTelemetryEntry.dictionaryForJSON uses this as a JSON property name, so two details of one
     * entry with the same key keep only the later value.
     */
    private String key;
    private String value;

    public FMSTelemetryDetail() {
    }

    public FMSTelemetryDetail(Long _id, String entryIdentifier, String key, String value) {
        this._id = _id;
        this.entryIdentifier = entryIdentifier;
        this.key = key;
        this.value = value;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getEntryIdentifier() {
        return entryIdentifier;
    }

    public void setEntryIdentifier(String entryIdentifier) {
        this.entryIdentifier = entryIdentifier;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
