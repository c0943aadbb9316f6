/*
 * A SplitFragment whose view setup does nothing beyond the base class behaviour.
 */
package com.zalnolin.touchpoint.fragments;

import android.os.Bundle;
import android.view.View;

import app.dialog.SplitFragment;

public class DefaultFragment extends SplitFragment {
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
