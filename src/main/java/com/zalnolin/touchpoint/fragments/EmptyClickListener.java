/*
 * Click listener whose handler takes no action, so clicks have no effect.
 */
package com.zalnolin.touchpoint.fragments;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        int defaultType = LibraryFragment2.DEFAULT_TYPE;
    }
}
