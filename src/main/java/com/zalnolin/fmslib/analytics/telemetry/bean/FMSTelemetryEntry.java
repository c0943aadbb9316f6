/*
 * Holds one telemetry event, and dictionaryForJSON turns it into the JSON object sent for it: the
 * string fields go in directly, and the attached details are folded into one nested object keyed
 * by each detail's key.
 */
package com.zalnolin.fmslib.analytics.telemetry.bean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One recorded telemetry event; details are loaded separately (not a column).
 */
public class FMSTelemetryEntry {

    private String identifier;
    private String date;
    private String item;
    private String component;
    /**
     * Neither constructor sets this; it stays null until setDetails, and dictionaryForJSON then
     * writes an empty details object.
     */
    private List<FMSTelemetryDetail> details;

    public FMSTelemetryEntry() {
    }

    public FMSTelemetryEntry(String identifier, String date, String item, String component) {
        this.identifier = identifier;
        this.date = date;
        this.item = item;
        this.component = component;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getComponent() {
        return component;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public List<FMSTelemetryDetail> getDetails() {
        return details;
    }

    public void setDetails(List<FMSTelemetryDetail> details) {
        this.details = details;
    }

    /** The entry as one element of the upload's telemetryEntries array. */
    public JSONObject dictionaryForJSON() throws JSONException {
        JSONObject json = new JSONObject();
        // JSONObject.put with a null value removes the key, so a null identifier, date or item is
        // absent from the output.
        json.put("identifier", identifier);
        json.put("date", date);
        json.put("item", item);
        // Null and "" both leave the component key out.
        if (component != null && component.length() > 0) {
            json.put("component", component);
        }
        JSONObject jsonDetails = new JSONObject();
        if (details != null) {
            for (FMSTelemetryDetail detail : details) {
                // Detail order decides clashes: keys a, a with values 1, 2 yield {"a":"2"}.
                jsonDetails.put(detail.getKey(), detail.getValue());
            }
        }
        json.put("details", jsonDetails);
        return json;
    }
}
