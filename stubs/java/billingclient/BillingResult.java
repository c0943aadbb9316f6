package billingclient;

/**
 * Stand-in for the Play Billing result: a response code and a debug message.
 */
public class BillingResult {
    public final int responseCode;
    public final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
