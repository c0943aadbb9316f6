/*
 * Worker thread with two jobs chosen by mode: mode 0 only schedules follow-up work on the
 * LibraryManager's handler, while any other mode rebuilds the library from the category index
 * saved on disk. The disk path feeds the parsed JSON into LibraryManager.updateWithJSON and only
 * then re-applies the manager's stored auth ids, so the ids act on the freshly loaded index.
 */
package com.zalnolin.touchpoint.model;

import android.os.Handler;

import java.io.File;

import util.AppPaths;
import app.core.AppLog;
import app.push.TaskRunnable;
import cache.Storage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mode 0 posts TaskRunnable 8 to the manager's handler. Any other mode reloads the cached index
 * from disk on this thread and, as the online index does, applies the kept auth ids, which tells
 * the library's listeners.
 */
public final class CacheLoaderThread extends Thread {
    public static final int DEFAULT_MODE = 0;

    public final int mode;
    public final LibraryManager owner;

    public CacheLoaderThread(LibraryManager manager, int i) {
        super();
        this.mode = i;
        this.owner = manager;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        LibraryManager lm = this.owner;
        switch (mode) {
            case DEFAULT_MODE:
                TaskRunnable nextTask = new TaskRunnable(8, this);
                Handler handler = lm.handler;
                // With no handler yet, the task is dropped rather than queued.
                if (handler != null) {
                    handler.post(nextTask);
                }
                return;
            default:
                Storage storage = lm.diskCache;
                // getClass() throws if the manager has no disk cache, before any file is touched.
                storage.getClass();
                File file = (File)storage.root;
                File categoryDir = new File(file, "categories");
                if (categoryDir.exists() != true) {
                    categoryDir.mkdirs();
                }
                String res = AppPaths.readText(new File(categoryDir,"category.json"));
                try {
                    JSONObject json = new JSONObject(res);
                    AppLog.verbose("Updating with CACHED index");
                    LibraryManager.updateWithJSON(lm, json);
                    LibraryManager.applyAuthIds(lm, false, lm.authIds);
                } catch (JSONException fuckyou) {
                    fuckyou.printStackTrace();
                }
                return;
        }
    }

}
