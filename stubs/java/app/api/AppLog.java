package app.api;

/**
 * Stand-in for the Play services optional-module API a detector declares itself to be; it asks
 * nothing here.
 */
public interface AppLog {
}
