package app.dispatch;

import android.os.Handler;

import app.user.UserProfile;

import com.zalnolin.touchpoint.model.CacheLoaderThread;
import com.zalnolin.touchpoint.model.Channel;
import com.zalnolin.touchpoint.model.actionbar.ActionBarItem;
import com.zalnolin.touchpoint.model.LibraryManager;
import com.zalnolin.touchpoint.model.RefreshTask;

import imaging.ProxyWrapper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import util.AppPaths;

/**
 * The app's context: getInstance() holds the signed-in user. Other instances carry a kind and a
 * value for the code that builds them (kind 16: the library index request's owner).
 */
public final class ActionContext {
    private static ActionContext instance;

    public final int kind;
    public final Object value;
    /** The signed-in user, read from the preferences when the context is first used. */
    public UserProfile session;

    public ActionContext(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    public static synchronized ActionContext getInstance() {
        if (instance == null) {
            instance = new ActionContext(0, null);
            instance.session = new UserProfile();
        }
        return instance;
    }

    /** Whether the app's signed-in user is authenticated (also asked of a channel's parent context). */
    public final boolean isAuthenticated() {
        return getInstance().session.isAuthenticated();
    }

    /**
     * Kind 16: applies a fetched library index, keeps it as the cached index and then refreshes
     * the auth ids (RefreshTask 1), which tells the library listeners.
     */
    public final void handleResponse(JSONObject response) {
        LibraryManager manager = ((CacheLoaderThread) ((ProxyWrapper) value).delegate).owner;
        File categories = new File((File) manager.diskCache.root, "categories");
        categories.mkdirs();
        AppPaths.writeText(new File(categories, "category.json"), response.toString());
        LibraryManager.updateWithJSON(manager, response);
        Handler handler = manager.handler;
        if (handler != null) {
            handler.post(new RefreshTask(this, 1));
        }
    }

    /**
     * Builds the library's toolbar items ("toolbar-chrome"); items of unknown type are left out.
     * The miscellaneous assets are not read by any item. The items are the value of the returned
     * context (the channel's parent context, which the bottom bar reads).
     */
    public static ActionContext createToolbar(JSONArray items, JSONObject miscellaneousAssets, JSONObject assetSizes, Channel library) {
        ArrayList toolbar = new ArrayList();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            ActionBarItem actionBarItem = item == null ? null : ActionBarItem.insertItemByType(item, assetSizes, library);
            if (actionBarItem != null) {
                toolbar.add(actionBarItem);
            }
        }
        return new ActionContext(0, toolbar);
    }
}
