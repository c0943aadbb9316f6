package collect;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.List;

/**
 * An unmodifiable list (the billing library's ImmutableList).
 */
public class FixedListImpl extends AbstractList {
    private final List items;

    public FixedListImpl(Object[] items) {
        this.items = Arrays.asList(items.clone());
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
