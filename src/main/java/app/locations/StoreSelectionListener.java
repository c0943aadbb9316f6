package app.locations;

/**
 * StoreLocationsFragment implements this and opens the chosen store.
 */
public  interface StoreSelectionListener {
	/**
	 * Called when a store is selected.
	 * @param position the index of the selected store.
	 */
  public  void onStoreSelected( int position);
}
