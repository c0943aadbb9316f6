package widget;

/**
 * Marks a merged class that takes part in view callbacks; it asks no members of it here.
 */
public interface ViewCallback {
}
