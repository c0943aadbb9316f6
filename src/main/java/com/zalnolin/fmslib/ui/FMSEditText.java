/*
 * Edit text that keeps its content description equal to its hint, turns off the full-screen
 * extract editor, and returns an empty Editable instead of null from getText().
 */
package com.zalnolin.fmslib.ui;

import app.compat.NotificationDelegateHelper;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import i.z_2;

/**
 * An edit text that keeps its content description in sync with its hint.
 * <p/>
 */
public class FMSEditText extends z_2 {

    public FMSEditText(Context context) {
        super(context, null);
        init();
    }

    public FMSEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        // Adds the flag while keeping any IME options set from XML.
        this.setImeOptions(this.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        // Re-applies the hint from XML so the description is initialised from it.
        setHintAndDescription(this.getHint());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            NotificationDelegateHelper.applyApi29Settings(this);
        }
    }

    public final void setHintAndDescription(CharSequence hint) {
        CharSequence existingHint = this.getHint();
        CharSequence existingDesc = this.getContentDescription();

        // Same rule as FMSButton: description follows the hint only while unset or still equal to
        // the old hint.
        if ((existingDesc == null) ||
            ((existingHint != null) &&
             (existingDesc.toString().equals(existingHint.toString())))) {
            this.setContentDescription(hint);
        }

        // Set after reading existing hint above, so the comparison uses the previous value.
        super.setHint(hint);
    }

    @Override
    public Editable getText() {
        // Callers never get null; a missing buffer becomes a new empty Editable, which is not
        // attached to the view.
        Editable text = super.getText();
        if (text == null) {
            text = Editable.Factory.getInstance().newEditable("");
        }

        return text;
    }
}
