/*
 * Builds billing log records from operation codes and results.
 */
package logging;

import billingclient.BillingResult;

import com.google.android.gms.internal.play_billing.a2_2;
import com.google.android.gms.internal.play_billing.x1;

/**
 * The billing library's log record factory: success(operation), failure(reason, operation, result).
 */
public final class LogEntries {
    private LogEntries() {
    }

    public static a2_2 success(int operation) {
        return new a2_2(operation);
    }

    public static x1 failure(int reason, int operation, BillingResult result) {
        return new x1(reason, operation, result.responseCode, result.debugMessage);
    }
}
