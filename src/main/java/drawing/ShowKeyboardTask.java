/*
 * The task runs twice. On the timer's thread it only reposts itself to the field, and on the
 * field's thread it asks the input method manager to show the keyboard.
 */
package drawing;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

/**
 * Timer task that opens the soft keyboard for the surface's text field, on the field's thread.
 */
public final class ShowKeyboardTask extends TimerTask {
    public final DrawingSurface surface;
    public final EditText field;
    public boolean posted;

    public ShowKeyboardTask(DrawingSurface surface, EditText field) {
        this.surface = surface;
        this.field = field;
    }

    @Override
    public final void run() {
        // The posted flag separates the two runs; without it the task would keep reposting itself.
        if (!posted) {
            posted = true;
            field.post(this);
            return;
        }
        InputMethodManager manager = (InputMethodManager) surface.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
