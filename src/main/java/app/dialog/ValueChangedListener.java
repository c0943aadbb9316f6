package app.dialog;

/**
 * Listener set on an FMSSegmentedControl. The control's click handler (ClickHandler kind 3) acts
 * for it on the listener's target.
 */
public interface ValueChangedListener {
}
