package app.touchpoint.handlers;

import android.net.Uri;

import androidx.activity.result.c_2;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import app.core.ResultListener;

/**
 * Drops the pending entry stored under key, then handles uri as a document URL for action 0 or as
 * a category URL for any other action.
 */
public final class ActivityResultDispatcher implements ResultListener {
    public final int action;
    public final TPMainActivity activity;
    public final String key;
    public final Uri uri;
    public final boolean flag;

    public ActivityResultDispatcher(TPMainActivity activity, String key, Uri uri, boolean flag, int action) {
        this.action = action;
        this.activity = activity;
        this.key = key;
        this.uri = uri;
        this.flag = flag;
    }

    @Override
    public void onResult(c_2 payload) {
        // The link that waited for this purchase is handled here, so a library update's retry of
        // the activity's link does not open it a second time.
        if (uri.equals(activity.getIntent().getData())) {
            activity.getIntent().setAction(null);
        }
        switch (action) {
            case 0:
                // The entry is removed before the URL is handled, whatever the result holds.
                c_2.z().R(activity.pendingPurchases.remove(key));
                activity.handleDocumentUrl(flag, uri);
                break;
            default:
                c_2.z().R(activity.pendingPurchases.remove(key));
                activity.handleCategoryUrl(flag, uri);
                break;
        }
    }
}
