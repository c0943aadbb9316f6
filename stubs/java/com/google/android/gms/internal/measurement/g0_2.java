package com.google.android.gms.internal.measurement;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Play services internal handler (a plain Handler on the given looper).
 */
public class g0_2 extends Handler {
    public g0_2(Looper looper) {
        super(looper);
    }
}
