package drawing;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.figure2.TextFigure;

import com.zalnolin.touchpoint.fragments.SearchLibraryFragment;

/**
 * Editor action of a text field, picked by kind. 0: the drawing surface's text field (Done
 * commits the typed text and closes field and keyboard). Any other kind: the library search field
 * (the action runs the search).
 */
public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final int kind;
    public final Object target;

    public EditorActionHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        switch (kind) {
            case 0: {
                DrawingSurface surface = (DrawingSurface) target;
                if (surface.currentFigure instanceof TextFigure) {
                    surface.commitText();
                }
                surface.hideKeyboard();
                surface.textInput.setVisibility(View.INVISIBLE);
                surface.invalidate();
                return true;
            }
            default:
                ((SearchLibraryFragment) target).performSearch();
                return true;
        }
    }
}
