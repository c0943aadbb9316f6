/*
 * When the code field of an AuthenticationFragment gains focus, inspects the clipboard and fills
 * the field if the clipboard holds exactly a six-digit code.
 */
package com.zalnolin.touchpoint.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import com.zalnolin.touchpoint.activity.TPMainActivity;

public final class PasteCodeFocusListener implements View.OnFocusChangeListener
{
    public final AuthenticationFragment fragment;

    public final TPMainActivity activity;

    public PasteCodeFocusListener(AuthenticationFragment fragment, TPMainActivity activity)
    {
        super();
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        AuthenticationFragment fragment = this.fragment;
        if (hasFocus)
        {
            ClipboardManager clipboard = (ClipboardManager) this.activity.getSystemService("clipboard");
            ClipData clipData = clipboard.getPrimaryClip();
            // Only the first clip item is considered, and only when the clip's first MIME type is
            // exactly text/plain.
            if (clipData != null && clipData.getItemCount() > 0
                    && clipData.getDescription().getMimeType(0).equals("text/plain"))
            {
                String text = clipData.getItemAt(0).getText().toString();
                // paste a six-digit code from the clipboard, then clear the clipboard
                if (text.matches("^\\d{6}$"))
                {
                    fragment.enterCodeField.setText(text);
                    clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
                }
            }
        }
    }
}
