/*
 * Wraps a deferred call that opens a Touchpoint document on the main activity with the stored
 * message and link. The caller can post it to run later or on another thread.
 */
package app.touchpoint.handlers;

import android.net.Uri;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import app.touchpoint.document.TouchpointDocument;

public final class DeferredLinkTask implements Runnable {
    public final int action;
    public final TPMainActivity activity;
    public final TouchpointDocument request;
    public final String message;
    public final Uri uri;

    public DeferredLinkTask(TPMainActivity activity, TouchpointDocument request, String message, Uri uri, int action) {
        this.action = action;
        this.activity = activity;
        this.request = request;
        this.message = message;
        this.uri = uri;
    }

    @Override
    public void run() {
        // Both branches make the same openDocument call, so the action value does not change what
        // runs.
        switch (action) {
            case 0:
                activity.openDocument(request, message, uri);
                break;
            default:
                activity.openDocument(request, message, uri);
                break;
        }
    }
}
