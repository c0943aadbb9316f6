package widget;

/**
 * Marks a merged class that takes part in menu handling; it asks no members of it here.
 */
public interface MenuListener {
}
