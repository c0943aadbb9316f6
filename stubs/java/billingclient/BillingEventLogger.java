package billingclient;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.internal.play_billing.m2_2;

/**
 * Stand-in for the billing library's event upload: the events go to the device log only.
 */
public final class BillingEventLogger {
    public BillingEventLogger(Context context) {
    }

    public void log(m2_2 event) {
        Log.d("BillingLogger", String.valueOf(event));
    }
}
