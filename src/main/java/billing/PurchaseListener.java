package billing;

/**
 * Marks a holder of a sign-in screen kept for a purchase; it declares no methods.
 */
public interface PurchaseListener {
}
