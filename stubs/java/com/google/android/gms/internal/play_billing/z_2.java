package com.google.android.gms.internal.play_billing;

/**
 * R8 name of the billing log event builder: E the event being built, c() copy-on-write (no-op
 * here), a() the event.
 */
public final class z_2 {
    public final m2_2 E = new m2_2();

    public void c() {
    }

    public m2_2 a() {
        return E;
    }
}
