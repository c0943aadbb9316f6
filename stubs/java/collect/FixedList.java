package collect;

/**
 * ImmutableList.of.
 */
public final class FixedList {
    private FixedList() {
    }

    /**
     * A null item is kept in this stub, unlike Guava's ImmutableList.of, which throws
     * NullPointerException for a null element.
     */
    public static FixedListImpl of(Object item) {
        return new FixedListImpl(new Object[] {item});
    }
}
