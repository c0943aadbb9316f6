package androidx.activity.result;

/**
 * R8 name of the billing library's SubscriptionUpdateParams: a/b replacement modes, c old purchase
 * token, d original external transaction id.
 */
public final class g_2 {
    public int a;
    public int b;
    public Object c;
    public Object d;
}
