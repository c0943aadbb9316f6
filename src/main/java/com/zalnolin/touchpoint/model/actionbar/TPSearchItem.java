/*
 * Action-bar item that, when tapped, logs telemetry and opens search on the main activity with a
 * null argument; null views and other contexts are ignored.
 */
package com.zalnolin.touchpoint.model.actionbar;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.zalnolin.touchpoint.activity.TPMainActivity;

@Keep
public class TPSearchItem extends ActionBarItem implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        logTelemetry();
        // Telemetry is logged even when nothing opens.
        if(view != null) {
            Context context = view.getContext();
            if(context instanceof TPMainActivity) {
                TPMainActivity act = (TPMainActivity) context;
                act.showSearch(null);
            }
        }
    }

    @Override
    public String itemType() {
        return SEARCH_TYPE;
    }
}
