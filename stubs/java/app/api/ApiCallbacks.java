package app.api;

/**
 * Stand-in for the callbacks a Play services API is created with.
 */
public interface ApiCallbacks {
}
