package com.google.android.gms.common.api;

/**
 * Stand-in for a Play services call status: a status code and message.
 */
public final class Status {
    public final int statusCode;
    public final String statusMessage;

    public Status(int statusCode) {
        this(statusCode, null);
    }

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + ", resolution=null, message=" + statusMessage + "}";
    }
}
