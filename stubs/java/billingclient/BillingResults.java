package billingclient;

import d2.d_2;

/**
 * Stand-in for the Play Billing library's standard results.
 */
public final class BillingResults {
    public static final BillingResult OK = new d_2(0, "");
    public static final BillingResult CONNECTED = OK;
    public static final BillingResult SERVICE_DISCONNECTED = new d_2(-1, "Service connection is disconnected.");
    public static final BillingResult CONNECTION_IN_PROGRESS = new d_2(5, "Client is already in the process of connecting to billing service.");
    public static final BillingResult CLIENT_CLOSED = new d_2(5, "Client was already closed and can't be reused. Please create another instance.");
    public static final BillingResult SERVICE_UNAVAILABLE = new d_2(2, "Billing service unavailable on device.");
    public static final BillingResult SERVICE_TIMEOUT = new d_2(-3, "Timeout communicating with service.");
    public static final BillingResult INTERNAL_ERROR = new d_2(6, "An internal error occurred.");
    public static final BillingResult EMPTY_TOKEN = new d_2(5, "Invalid purchase token.");
    public static final BillingResult FEATURE_NOT_SUPPORTED = new d_2(-2, "Client does not support the requested feature.");

    private BillingResults() {
    }
}
