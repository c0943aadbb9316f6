/*
 * Plain holder for a progress listener, an int kind, a JSON payload, and source and target URIs.
 */
package app.core;

import android.net.Uri;

import com.zalnolin.touchpoint.model.AssetProgressListener;

import org.json.JSONObject;

public final class DocumentInfo {
    public AssetProgressListener item;
    public int kind;
    public JSONObject payload;
    public Uri sourceUri;
    public Uri targetUri;
}
