package app.dialog;

/**
 * The end of a kill-switch alert button's work; completing it closes the alert.
 */
public interface TPNode {
    void complete();
}
