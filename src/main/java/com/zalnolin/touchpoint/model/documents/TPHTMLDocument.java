/*
 * HTML document type that also reads an optional documentURL attribute from JSON after the base
 * attributes have been applied.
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
public class TPHTMLDocument extends TouchpointDocument {
    private Uri documentURL;

    @Override
    public String documentType() {
        return "html";
    }

    public String documentTypeDescription() {
        return FMSApplication.getInstance().getString(R.string.tpdocument_type_description_html);
    }

    public Uri documentURL() {
        return documentURL;
    }

    public String fileExtension() {
        return "html";
    }

    @Override
    public void setAttributesFromJSONObject(JSONObject attributes, JSONObject metadata) {
        super.setAttributesFromJSONObject(attributes, metadata);
        try {
            // A missing or non-string key makes getString throw. The failure is only logged at
            // debug level, and documentURL keeps its previous value, which is null if it was never
            // set.
            documentURL = Uri.parse(attributes.getString("documentURL"));
        } catch (Exception e) {
            Log.d(FMSApplication.appId,
                    "TPHTMLDocument " + identifier() + " has invalid documentURL");

        }
    }
}
