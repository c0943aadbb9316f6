package d2;

/**
 * R8 name of BillingFlowParams: b/c flags, d account id, e profile id, f update params, g product
 * params, h sku details.
 */
public final class c_2 {
    public boolean b;
    public boolean c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
    public Object h;
}
