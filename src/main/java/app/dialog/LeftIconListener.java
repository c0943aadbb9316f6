package app.dialog;

/** Listener for the Left icon of FMSClearableEditText; the text field calls back through the listener's owner. */
public interface LeftIconListener {
}
