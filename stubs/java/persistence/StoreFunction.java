package persistence;

/**
 * Stand-in for the data-transport SQLiteEventStore.Function: work on a database or a cursor.
 */
public interface StoreFunction {
    Object apply(Object input);
}
