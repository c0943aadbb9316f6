package com.zalnolin.fmslib.analytics.telemetry.bean;

/**
 * Telemetry item row: one event name, no key.
 */
public class FMSTelemetryItem {

    private String name;

    public FMSTelemetryItem() {
    }

    public FMSTelemetryItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
