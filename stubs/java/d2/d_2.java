package d2;

import billingclient.BillingResult;

/**
 * R8 name of the billing result and its builder: b code, c debug message, b() new builder,
 * a() build.
 */
public class d_2 extends BillingResult {
    public int b;
    public String c;

    public d_2(int code, String message) {
        super(code, message);
        this.b = code;
        this.c = message;
    }

    public static d_2 b() {
        return new d_2(0, "");
    }

    public d_2 a() {
        return new d_2(b, c);
    }
}
