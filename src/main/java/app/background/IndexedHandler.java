package app.background;

/**
 * A shared instance kept per kind; LocationSummary keeps kind 13 as its pool. Nothing in the tree
 * reads an instance's members beyond the kind.
 */
public final class IndexedHandler {

    public final int kind;

    public IndexedHandler(int kind) {
        this.kind = kind;
    }
}
