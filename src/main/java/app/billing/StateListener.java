/*
 * Callback contract that reports two flags, ready and payable.
 */
package app.billing;

public interface StateListener {
    void onStateChanged( boolean ready, boolean payable );
}
