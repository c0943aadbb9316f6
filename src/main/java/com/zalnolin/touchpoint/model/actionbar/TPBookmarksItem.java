/*
 * Action-bar item that, when tapped, logs telemetry and opens the bookmarks screen on the main
 * activity's root.
 */
package com.zalnolin.touchpoint.model.actionbar;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.BookmarksFragment;

@Keep
public class TPBookmarksItem extends ActionBarItem implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        logTelemetry();
        // Nothing opens when the view is null or its context is not the main activity, but
        // telemetry has already been logged by then.
        if (view != null) {
            Context context = view.getContext();
            if (context instanceof TPMainActivity) {
                TPMainActivity act = (TPMainActivity) context;
                BookmarksFragment fragment = new BookmarksFragment();
                act.presentOnRoot(fragment);
            }
        }
    }

    @Override
    public String itemType() {
        return BOOKMARKS_TYPE;
    }
}
