/*
 * Audio document type that adds an optional streamingURL attribute read from JSON, and reports its
 * local file through the base content().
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
public class TPAudioDocument extends TouchpointDocument {
    private Uri streamingURL;

    @Override
    public Uri localDocumentURL() {
        return content().localUri;
    }

    @Override
    public String documentType() {
        return "audio";
    }

    public String documentTypeDescription() {
        return FMSApplication.getInstance().getString(R.string.tpdocument_type_description_audio);
    }

    public String fileExtension() {
        return "audio";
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
                    "TPAudioDocument " + identifier() + " has invalid streamingURL");
        }
    }

    public Uri streamingURL() {
        return streamingURL;
    }
}
