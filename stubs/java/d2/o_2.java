package d2;

import billingclient.BillingResults;

/**
 * R8 names of the standard billing results used by the purchase flow.
 */
public final class o_2 {
    public static final d_2 i = (d_2) BillingResults.OK;
    public static final d_2 j = (d_2) BillingResults.SERVICE_DISCONNECTED;
    public static final d_2 k = (d_2) BillingResults.SERVICE_TIMEOUT;
    /**
     * Fields f, l, m, n and o all hold the same FEATURE_NOT_SUPPORTED object.
     */
    public static final d_2 f = (d_2) BillingResults.FEATURE_NOT_SUPPORTED;
    public static final d_2 l = (d_2) BillingResults.FEATURE_NOT_SUPPORTED;
    public static final d_2 m = (d_2) BillingResults.FEATURE_NOT_SUPPORTED;
    public static final d_2 n = (d_2) BillingResults.FEATURE_NOT_SUPPORTED;
    public static final d_2 o = (d_2) BillingResults.FEATURE_NOT_SUPPORTED;

    private o_2() {
    }
}
