package app.background;

import i.w_2;

/**
 * Stand-in for an ML Kit telemetry event under its R8 name (ML Kit is not served): built, not
 * sent anywhere.
 */
public final class l0_2 {
    public final w_2 builder;
    public final int kind;

    public l0_2(w_2 builder, int kind) {
        this.builder = builder;
        this.kind = kind;
    }
}
