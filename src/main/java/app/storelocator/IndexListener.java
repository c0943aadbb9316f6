package app.storelocator;

/**
 * Receives the index of a selected item.
 */
public interface IndexListener {
    /**
     * Passed as the activity argument of the list-mode StoreDetailsAdapter constructor.
     */
    void onItemSelected(int index);
}
