package app.dialog;

/** Listener for the Right icon of FMSClearableEditText; the text field calls back through the listener's owner. */
public interface RightIconListener {
}
