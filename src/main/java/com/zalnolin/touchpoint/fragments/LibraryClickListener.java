/*
 * Click handler for the library fragment: mode 0 opens the logout dialog, and any other mode
 * closes the host activity.
 */
package com.zalnolin.touchpoint.fragments;

import android.view.View;

import com.zalnolin.touchpoint.activity.TPMainActivity;

public final class LibraryClickListener implements View.OnClickListener {
    public final int mode;
    public final LibraryFragment owner;

    public LibraryClickListener(LibraryFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        LibraryFragment fragment = this.owner;
        switch (this.mode) {
            case 0:
                fragment.showLogoutDialog();
                return;
            default:
                // The host is cast to TPMainActivity before the null check, so a host of another
                // type throws, while a null host does nothing.
                TPMainActivity activity = (TPMainActivity) fragment.getHostActivity();
                if (activity != null) {
                    activity.finish();
                }
        }
    }
}
