package com.zalnolin.touchpoint.model.actionbar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.Keep;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.Channel;

import org.json.JSONObject;

@Keep
public class TPURLItem extends ActionBarItem implements View.OnClickListener {
    private static final String kURL = "url";

    private String url;

    @Override
    public String itemType() {
        return URL_TYPE;
    }

    /**
     * A missing url key leaves url null; the exception is swallowed.
     */
    @Override
    public void fillSpecificKeys(JSONObject jItem, JSONObject jAssets, Channel library) {
        super.fillSpecificKeys(jItem, jAssets, library);
        try {
            this.url = jItem.getString(kURL);
        } catch (Exception e) {
        }
    }

    /**
     * Unlike the other items, this logs no telemetry. A failed start, such as no app handling the
     * URI or an item without a url, is swallowed.
     */
    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        if (context instanceof TPMainActivity) {
            TPMainActivity act = (TPMainActivity) context;

            try {
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                act.startActivity(webIntent);
            } catch(Exception e) {}
        }
    }
}
