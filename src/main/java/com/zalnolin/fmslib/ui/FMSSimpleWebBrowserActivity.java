package com.zalnolin.fmslib.ui;

import android.os.Bundle;

import app.dialog.FMSFragmentActivity;
import app.dialog.WebBrowserFragment;

public class FMSSimpleWebBrowserActivity extends FMSFragmentActivity {

    @Override
    public final void onStart() {
        super.onStart();

        // Runs on every onStart, so returning to the activity builds and sets a fresh fragment
        // from the intent extras.
        Bundle args = getIntent().getExtras();
        WebBrowserFragment frag = new WebBrowserFragment();
        frag.y0(args);
        setRootFragment(frag);
    }
}
