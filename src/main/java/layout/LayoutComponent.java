package layout;

/**
 * Something a resolved anchor notifies (the layout analyzer's Dependency).
 */
public interface LayoutComponent {
    void update(LayoutComponent node);
}
