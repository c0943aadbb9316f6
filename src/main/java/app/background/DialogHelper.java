package app.background;

/**
 * Static helpers R8 merged into one class: dialogs with one button, and enum ordinal checks.
 */
public final class DialogHelper {
    private DialogHelper() {
    }

    /** Whether an enum ordinal is the expected one. */
    public static boolean matches(int ordinal, int expected) {
        return ordinal == expected;
    }
    /** Constraint-anchor switch map: LEFT 1, TOP 2, RIGHT 3, BOTTOM 4, BASELINE 5, any other 0. */
    public static int resolveType(app.container.ContainerAnchor.Type type) {
        switch (type) {
            case LEFT: return 1;
            case TOP: return 2;
            case RIGHT: return 3;
            case BOTTOM: return 4;
            case BASELINE: return 5;
            default: return 0;
        }
    }

    /** Adds one button (title, style 1 default / 2 cancel / 3 destructive, action) and shows the dialog. */
    public static void showWithButton(int titleId, int style, app.dialog.ItemListener action, app.dialog.StyledAlertDialog dialog) {
        dialog.addAction(new app.dialog.BarItem(titleId, style, action));
        dialog.show();
    }

    /** A title, a message and an OK button. */
    public static void showAlert(android.content.Context context, String title, String message) {
        showAlert(context, title, message, context.getString(org.sccm.mobl.R.string.fms_ok), null);
    }

    /** A title, a message and one button that runs onClick (if any) when tapped. */
    public static void showAlert(android.content.Context context, String title, String message, String buttonText, Runnable onClick) {
        app.dialog.StyledAlertDialog dialog = new app.dialog.StyledAlertDialog(context, title, message, 3);
        dialog.addAction(new app.dialog.BarItem(buttonText, 1, onClick == null ? null : item -> onClick.run()));
        dialog.show();
    }
}
