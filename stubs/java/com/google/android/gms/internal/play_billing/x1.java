package com.google.android.gms.internal.play_billing;

/**
 * R8 name of a billing failure log record: reason, operation, response code and message.
 */
public final class x1 {
    public final int reason;
    public final int operation;
    public final int responseCode;
    public final String debugMessage;

    public x1(int reason, int operation, int responseCode, String debugMessage) {
        this.reason = reason;
        this.operation = operation;
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    @Override
    public String toString() {
        return "failure reason=" + reason + " operation=" + operation + " code=" + responseCode + " " + debugMessage;
    }
}
