package com.zalnolin.fmslib.ui;

import android.os.Bundle;

import app.dialog.FMSFragmentActivity;
import app.dialog.WebBrowserFragment;

public class FMSSimpleWebBrowserActivity extends FMSFragmentActivity {

    private boolean rootFragmentSet;

    @Override
    public final void onStart() {
        super.onStart();
        if (rootFragmentSet) {
            return;
        }
        rootFragmentSet = true;

        // Runs on the first onStart only, building and setting the fragment from the intent
        // extras.
        Bundle args = getIntent().getExtras();
        WebBrowserFragment frag = new WebBrowserFragment();
        frag.y0(args);
        setRootFragment(frag);
    }
}
