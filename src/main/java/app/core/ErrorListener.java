/*
 * Callback that takes an Exception; having one method, it accepts lambdas.
 */
package app.core;

public interface ErrorListener {
    void onError(Exception exception);
}
