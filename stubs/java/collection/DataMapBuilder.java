package collection;

import androidx.collection.ArrayMap;

/**
 * A small map sized for its rows (androidx ArrayMap).
 */
public final class DataMapBuilder extends ArrayMap {
    public DataMapBuilder(int capacity) {
        super(capacity);
    }
}
