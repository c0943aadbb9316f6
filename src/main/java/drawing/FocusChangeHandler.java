package drawing;

import android.view.View;

/**
 * Hides the keyboard when the text field loses focus.
 */
public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final DrawingSurface surface;

    public FocusChangeHandler(DrawingSurface surface) {
        this.surface = surface;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            surface.hideKeyboard();
        }
    }
}
