package app.dialog;

/**
 * Closes the alert it was made for (the kill-switch alert once one of its buttons is done).
 */
public interface ActionListener {
    void dismissDialog();
}
