/*
 * Pairs a name with the ResultListener to call; both fields start null.
 */
package app.core;

public final class PendingRequest {
    public String name;
    public ResultListener callback;
}
