/*
 * Acts as a WebView cookie callback and ignores the value it is given. It writes cookies to
 * persistent storage, relaunches the main activity in a new task and then finishes the current
 * instance.
 */
package app.touchpoint.handlers;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import com.zalnolin.touchpoint.activity.TPMainActivity;

public final class CookieFlushRestarter implements ValueCallback {
    public final TPMainActivity activity;
    public final CookieManager cookieManager;

    public CookieFlushRestarter(TPMainActivity activity, CookieManager cookieManager) {
        this.activity = activity;
        this.cookieManager = cookieManager;
    }

    @Override
    public void onReceiveValue(Object value) {
        // Persist cookies, then restart the main activity in a fresh task
        cookieManager.flush();
        Intent intent = new Intent(activity, TPMainActivity.class);
        // NEW_TASK combined with CLEAR_TASK clears the existing task, so the relaunched activity
        // starts with an empty back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
