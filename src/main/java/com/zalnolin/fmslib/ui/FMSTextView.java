package com.zalnolin.fmslib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import app.core.AppLog;

import app.widget.ThemedTextView;

/**
 * Text view that keeps its content description in step with its text as long
 * as the content description is unset or still matches the text.
 */
public class FMSTextView extends ThemedTextView {
	public FMSTextView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs, 0);
		
		if (ctx instanceof ContextThemeWrapper) {
			// Do nothing! This is fine!
		}
		else {
	        try {
	            throw new Exception("FMSTextView initialized with something other than an Activity or ContextThemeWrapper. This is probably a bug.");
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
		}
	}

	@Override
	public final void setText(CharSequence text, TextView.BufferType bufferType) {
		if (bufferType == TextView.BufferType.NORMAL) {
			CharSequence currentText = getText();
			CharSequence constructorText = getContentDescription();

			// Only update the content description if it is unset or still
			// mirrors the current text.
			if ((   constructorText != null && currentText != null && constructorText.toString().equals(currentText.toString()))
					|| null == constructorText) {
				setContentDescription(text);
			}
		}
		else {
			AppLog.verbose("FMSTextView.setText : Didn't update the content description because bufferType was not normal");
		}
		super.setText(text, bufferType);
	}
}
