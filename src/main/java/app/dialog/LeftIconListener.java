package app.dialog;

/** Listener for the Left icon of FMSClearableEditText, told when the icon is tapped. */
public interface LeftIconListener {
    void onLeftIconTapped();
}
