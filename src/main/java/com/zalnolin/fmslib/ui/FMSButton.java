/*
 * Button that copies each newly set text into its content description unless the description was
 * set to something else.
 */
package com.zalnolin.fmslib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.core.AppLog;

import i.s_2;

/**
 * A button that keeps its content description in sync with its text.
 * <p/>
 */
public class FMSButton extends s_2 {

    public FMSButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void setText(CharSequence text, BufferType type) {
        // Only plain-buffer updates touch the description; spannable or editable buffers leave it
        // as is.
        if (type == BufferType.NORMAL) {
            CharSequence contentDescription = this.getText();
            CharSequence existingCont = this.getContentDescription();

            // Replaced when unset or still equal to the old text: text "Save", description "Save",
            // setText("Done") gives both "Done"; description "Save file" is kept.
            if ((existingCont == null)
                    || ((contentDescription != null) && (existingCont.toString().equals(contentDescription.toString())))) {
                this.setContentDescription(text);
            }
        } else {
            AppLog.verbose("FMSButton.setText : Didn't update the content description because bufferType was not normal");
        }
        // Runs after the comparison, so getText() above still returned the previous text.
        super.setText(text, type);
    }

    public FMSButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
