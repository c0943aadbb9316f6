package app.dispatch;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * R8-merged runnable over a context; kind 1 is profileinstaller's delayed install
 * (ProfileInstallerInitializer.writeInBackground): writes the app's profile on a background thread.
 * No other kind is built in this tree.
 */
public final class ContextTask implements Runnable {
    public final Context context;
    public final int kind;

    public ContextTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>())
                    .execute(() -> ProfileInstaller.writeProfile(context));
        }
    }
}
