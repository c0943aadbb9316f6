package androidx.emoji2.text;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.shared.util.NotificationParams;

import billing.HandlerTask;
import billing.PdfViewListener;

import java.util.Timer;

/**
 * App code under an emoji2 name; R8 merged two small classes of the PDF reader into it.
 * Toolbar controller: a buttons view, b host activity, c listener, d hide timer, e handler; the
 * action bar hides itself 3 s after it was shown or used.
 * Patch render request: a changed flag, b bitmap holder, c patch size, d patch rect, e result.
 */
public final class r_2 {
    public static final long HIDE_DELAY = 3000L;
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public boolean visible = true;

    public r_2(Context context, View buttons, PdfViewListener listener) {
        this.a = buttons;
        this.b = context;
        this.c = listener;
        this.e = new Handler();
    }

    public r_2(Point size, Rect patch, NotificationParams holder, boolean changed) {
        this.a = changed;
        this.b = holder;
        this.c = size;
        this.d = patch;
    }

    public ActionBar actionBar() {
        return ((AppCompatActivity) b).getSupportActionBar();
    }

    /** Restarts the hide countdown. */
    public void scheduleHide() {
        if (d != null) {
            ((Timer) d).cancel();
        }
        d = new Timer();
        ((Timer) d).schedule(new HandlerTask(0, this), HIDE_DELAY);
    }

    public void show() {
        ActionBar bar = actionBar();
        if (bar != null) {
            bar.show();
        }
        visible = true;
        scheduleHide();
    }

    /** Hides the action bar; runs on the handler's thread. */
    public void hide() {
        if (d != null) {
            ((Timer) d).cancel();
            d = null;
        }
        ActionBar bar = actionBar();
        if (bar != null) {
            bar.hide();
        }
        visible = false;
    }

    public void toggle() {
        if (visible) {
            hide();
        } else {
            show();
        }
    }

    /** The options menu was prepared: the bar shows and starts its countdown. */
    public void l() {
        visible = true;
        scheduleHide();
    }

    /** Navigation action 0: the preview bar. */
    public void f() {
        ((PdfViewListener) c).toggleButtons();
        scheduleHide();
    }

    /** After a page button was used. */
    public void i() {
        scheduleHide();
    }
}
