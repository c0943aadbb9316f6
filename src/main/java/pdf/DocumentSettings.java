/*
 * Holder whose fields mean different things depending on the constructor. The no-argument form is
 * a serial task queue: execute hands the first task straight to its executor and queues later ones
 * until runNext takes them one at a time. The preference form lazily reads and writes a string
 * stored under the key kept in lock. The activity form keeps the activity in value, where
 * PdfDownloader reads it back.
 */
package pdf;

import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import app.shared.util.ExecutorRunnable;

import util.Checks;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicReference;

import prefs.PreferenceHolder;
import prefs.RunnableWrapper;

public final class DocumentSettings {

    // queue lock, or the preference key
    public final Object lock;
    /**
     * Holds the pending task queue, the cached preference string or the activity, depending on the
     * constructor.
     */
    public Object value;
    public Object owner;

    /**
     * In queue mode this is true while a task is scheduled or running; in preference mode it is
     * true once the stored value has been read.
     */
    public boolean loaded;

    public DocumentSettings() {
        lock = new Object();
        value = new ArrayDeque<>();
        owner = new AtomicReference<>();
    }

    public DocumentSettings(PreferenceHolder owner, String name) {
        this.owner = owner;
        Checks.checkNotNull(name);
        this.lock = name;
    }

    public DocumentSettings(FragmentActivity nullableString) {
        lock = "Document";
        loaded = false;
        value = nullableString;
    }

    public final void execute(Runnable runnable, Executor executor) {
        synchronized (lock) {
            // A task is already in flight, so this one waits with its executor; the busy flag is
            // set under the lock, but scheduling happens outside it.
            if (loaded) {
                ((Queue) value).add(new ExecutorRunnable(executor, runnable));
                return;
            }
            loaded = true;
        }
        scheduleRunnable(runnable, executor);
    }

    public final String getValue() {
        // Reads only on the first call; getString yields null when the key is absent, and later
        // calls return the cached value.
        if (!loaded) {
            loaded = true;
            value = ((PreferenceHolder) owner).getPreferences().getString((String) lock, null);
        }
        return (String) value;
    }

    public final void setValue(String value) {
        PreferenceHolder preferenceHolder = (PreferenceHolder) owner;
        SharedPreferences.Editor edit = preferenceHolder.getPreferences().edit();
        edit.putString((String) lock, value);
        // apply updates the in-memory preferences at once and writes to disk in the background;
        // the cache is then set to match.
        edit.apply();
        this.value = value;
    }

    public final void runNext() {
        ExecutorRunnable next;
        synchronized (lock) {
            // An empty queue ends the chain by clearing the flag, so the next execute schedules
            // its task directly.
            if (((Queue) value).isEmpty()) {
                loaded = false;
                return;
            }
            next = (ExecutorRunnable) ((Queue) value).remove();
        }
        scheduleRunnable(next.runnable, next.executor);
    }

    public final void scheduleRunnable(Runnable runnable, Executor executor) {
        try {
            executor.execute(new RunnableWrapper(this, 13, runnable));
        } catch (RejectedExecutionException e) {
            // A rejected task is dropped and the next queued one is tried, so the flag is not left
            // set with nothing running.
            runNext();
        }
    }
}
