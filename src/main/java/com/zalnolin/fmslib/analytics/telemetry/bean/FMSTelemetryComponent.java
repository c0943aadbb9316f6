package com.zalnolin.fmslib.analytics.telemetry.bean;

/**
 * Telemetry component row: the name is the primary key.
 */
public class FMSTelemetryComponent {

    private String name;

    public FMSTelemetryComponent() {
    }

    public FMSTelemetryComponent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
