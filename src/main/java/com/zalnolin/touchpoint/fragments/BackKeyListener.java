/*
 * Consumes the hardware back key for an audio document screen and turns its release into the
 * owning fragment's back navigation.
 */
package com.zalnolin.touchpoint.fragments;

import android.view.KeyEvent;
import android.view.View;

public final class BackKeyListener implements View.OnKeyListener {

    public final AudioDocumentFragment owner;

    public BackKeyListener(AudioDocumentFragment instance) {
        this.owner = instance;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        int defaultMode = AudioDocumentFragment.DEFAULT_MODE;
        boolean result = false;
        // Both the press and the release of back return true, so the system never handles back
        // itself. Only the release calls navigateBack, so one tap navigates once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                owner.navigateBack();
            }
            result = true;
        }
        return result;
    }
}
