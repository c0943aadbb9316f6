package app.dialog;

/** Listener for the Right (clear) icon of FMSClearableEditText, told when the icon is tapped. */
public interface RightIconListener {
    void onClearIconTapped();
}
