package maps.api;

/**
 * Stand-in for OnMapReadyCallback; a(map) is onMapReady (the app's fragment does not implement it).
 */
public interface OnMapReadyListener {
    default void a(h6.t map) {
    }
}
