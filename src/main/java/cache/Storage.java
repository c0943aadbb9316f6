package cache;

/**
 * The library's cache folder: root is the folder (a File), made by LibraryManager under the
 * app's cache directory. The code builds it with the kind 15 it had in a merged holder.
 */
public final class Storage {
    public final int kind;
    public final Object root;

    public Storage(int kind, Object root) {
        this.kind = kind;
        this.root = root;
    }
}
