/*
 * Keeps one map marker in a final field set at construction.
 */
package app.storelocator;

/**
 * Holds a single callback.
 */
public final class CallbackHolder {
    public final mapmodel.MapMarker listener;

    public CallbackHolder(mapmodel.MapMarker listener) {
        this.listener = listener;
    }
}
