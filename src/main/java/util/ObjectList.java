package util;

/**
 * A growable list of values kept by index (the view model's loaders).
 */
public final class ObjectList {
    public Object[] values = new Object[10];
    public int size;
}
