/*
 * Callback contract that signals an error message or the end of the work.
 */
package app.billing;

public interface ErrorListener {
    void onError( String error );
    void onComplete();
}
