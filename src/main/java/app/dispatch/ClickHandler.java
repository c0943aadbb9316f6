/*
 * Each message sets the page label's text and fades the label in if it is not yet shown. It then
 * replaces any pending hide timer with a new 3000 ms one, so rapid page changes keep postponing
 * the hide.
 */
package app.dispatch;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import app.reader.ReaderTimerTask;

import com.zalnolin.jreader.activity.PdfReaderActivity;
import com.zalnolin.touchpoint.fragments.HideControlsTask;
import com.zalnolin.touchpoint.fragments.PdfViewerFragment;

import java.util.Timer;

import org.sccm.mobl.R;

/**
 * Page label of the PDF readers: a message carries the page number as text. The label fades in
 * and fades out again 3 s after the last page change. Kind 1 serves a PdfReaderActivity, any
 * other kind a PdfViewerFragment.
 */
public final class ClickHandler extends Handler {
    public final int kind;
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** The label's text view: its first TextView child, made when the layout gives none. */
    public static TextView labelText(ViewGroup label) {
        // Any child that is not a TextView is skipped; the first TextView wins, so later ones are
        // never written.
        for (int i = 0; i < label.getChildCount(); i++) {
            if (label.getChildAt(i) instanceof TextView) {
                return (TextView) label.getChildAt(i);
            }
        }
        TextView text = new TextView(label.getContext());
        text.setTextColor(Color.WHITE);
        label.addView(text);
        return text;
    }

    public static void fadeIn(View label) {
        label.setVisibility(View.VISIBLE);
        // Fill-after keeps the label at full opacity once the 500 ms fade ends.
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(500);
        animation.setFillAfter(true);
        label.startAnimation(animation);
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (kind) {
            case 1: {
                PdfReaderActivity activity = (PdfReaderActivity) target;
                labelText(activity.pageLabel).setText((String) msg.obj);
                // The flag stops a visible label from fading in again on every page change.
                if (!activity.pageLabelVisible) {
                    fadeIn(activity.pageLabel);
                    activity.pageLabelVisible = true;
                }
                // Cancelling the old timer drops its pending task and ends its thread, so only the
                // newest schedule fires.
                if (activity.pageLabelTimer != null) {
                    activity.pageLabelTimer.cancel();
                }
                activity.pageLabelTimer = new Timer();
                activity.pageLabelTimer.schedule(new ReaderTimerTask(activity, 1), 3000);
                return;
            }
            default: {
                PdfViewerFragment fragment = (PdfViewerFragment) target;
                // With no root view there is no label to update, so the message is dropped.
                if (fragment.rootView == null) {
                    return;
                }
                ViewGroup label = fragment.rootView.findViewById(R.id.LayoutPageLabel);
                labelText(label).setText((String) msg.obj);
                if (!fragment.loaded) {
                    fadeIn(label);
                    fragment.loaded = true;
                }
                // Same restart as for the activity: a page change within 3000 ms of the last one
                // delays the hide by another 3000 ms.
                if (fragment.hideTimer != null) {
                    fragment.hideTimer.cancel();
                }
                fragment.hideTimer = new Timer();
                fragment.hideTimer.schedule(new HideControlsTask(fragment, 1), 3000);
            }
        }
    }
}
