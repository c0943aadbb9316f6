package app.billing;

/**
 * Marks the holder a delete-account request reports to; it declares no methods.
 */
public interface ClickListener {
}
