/*
 * Keeps a dialog button's enabled state in step with an input field. After each edit the button is
 * enabled only when the field holds text, and the owning dialog, if there is one, lays out its
 * buttons again.
 */
package app.touchpoint.handlers;

import android.text.Editable;
import android.text.TextUtils;

import com.zalnolin.fmslib.ui.FMSEditText;
import app.core.SimpleTextWatcher;
import app.dialog.BarItem;
import app.dialog.StyledAlertDialog;

public final class InputChangeWatcher implements SimpleTextWatcher {
    public final BarItem dialog;
    public final FMSEditText input;

    public InputChangeWatcher(BarItem dialog, FMSEditText input) {
        this.dialog = dialog;
        this.input = input;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace counts as text, because TextUtils.isEmpty only checks for null or zero
        // length.
        dialog.enabled = !TextUtils.isEmpty(input.getText());

        StyledAlertDialog d = dialog.owner;

        if (d != null) {
            d.arrangeButtons();
        }
    }
}
