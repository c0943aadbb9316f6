package app.storelocator;

/**
 * The store list screen as the list adapter's owner: rows read its device location for distances.
 */
public interface LocationsListener {
}
