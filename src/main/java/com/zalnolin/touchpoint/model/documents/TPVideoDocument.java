/*
 * Video document type that reads an optional streamingURL attribute from JSON and uses m4v as its
 * file extension.
 */
package com.zalnolin.touchpoint.model.documents;

import android.net.Uri;
import android.util.Log;

import androidx.annotation.Keep;

import app.core.FMSApplication;

import app.touchpoint.document.TouchpointDocument;

import org.json.JSONObject;
import org.sccm.mobl.R;

@Keep
public class TPVideoDocument extends TouchpointDocument {
    private Uri streamingURL;

    @Override
    public String documentType() {
        return "video";
    }

    public String documentTypeDescription() {
        return FMSApplication.getInstance().getString(R.string.tpdocument_type_description_video);
    }

    public String fileExtension() {
        return "m4v";
    }

    @Override
    public void setAttributesFromJSONObject(JSONObject attributes, JSONObject metadata) {
        super.setAttributesFromJSONObject(attributes, metadata);
        try {
            // A missing or non-string key makes getString throw. The failure is only logged at
            // debug level, and streamingURL keeps its previous value, which is null if it was
            // never set.
            streamingURL = Uri.parse(attributes.getString("streamingURL"));
        } catch (Exception e) {
            Log.d(FMSApplication.appId,
                    "TPVideoDocument " + identifier() + " has invalid streamingURL");
        }
    }

    public Uri streamingURL() {
        return  streamingURL;
    }
}
