/*
 * Reacts to text edits for three unrelated targets chosen by kind: a clearable edit text, a
 * drawing surface's text input and a library search screen. Kind 0 shows the clear icon only while
 * the field is focused and not empty. Kind 1 copies the input into the shared CommandManager label
 * while a text figure is the current figure. Any other kind searches once at least two characters
 * are typed and otherwise shows search tips. The editable argument is ignored, and each branch
 * rereads the text from its own target.
 */
package app.dialog;

import android.content.Context;
import android.text.Editable;

import com.zalnolin.fmslib.ui.FMSClearableEditText;
import com.zalnolin.touchpoint.fragments.SearchLibraryFragment;

public final class TextWatcherAdapter implements app.core.SimpleTextWatcher {

    public final int kind;
    public final Object target;

    public TextWatcherAdapter(int kind, Object target) {
        this.kind= kind;
        this.target= target;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.kind) {
            case 0:
                FMSClearableEditText cet= (FMSClearableEditText) target;
                // An unfocused field leaves the icon's visibility as it was.
                if (cet.isFocused()) {
                    CharSequence product = cet.getText();
                    cet.setClearIconVisible(product != null
                            && product.length() > 0);
                }
                break;
            case 1:
                drawing.DrawingSurface ii= (drawing.DrawingSurface) target;
                if ((ii.currentFigure instanceof app.figure2.TextFigure)) {
                    Editable element = ii.textInput.getText();
                    Context context= ii.context;
                    // A null editable resets the label to an empty string instead of leaving old
                    // text behind.
                    if (element != null) {
                        app.figure.CommandManager.getInstance(context).label= element.toString();

                    } else {
                        app.figure.CommandManager.getInstance(context).label= "";
                    }
                }
                break;
            default:
                SearchLibraryFragment of= (SearchLibraryFragment) target;
                // For example, "a" shows the search tips and "ab" starts a search.
                if (of.searchEditText.getText().length() >= 2) {
                    ((SearchLibraryFragment) target).performSearch();
                } else {
                    ((SearchLibraryFragment) target).showSearchTips();
                }
                break;
        }
    }
}
