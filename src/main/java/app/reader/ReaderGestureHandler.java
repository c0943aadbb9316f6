/*
 * Page-view gesture handler shared by the reader activity and a viewer fragment. The kind value
 * chooses how target is cast: 0 means a PdfReaderActivity and any other value means a
 * PdfViewerFragment, so the two must match or a ClassCastException is thrown. A double tap toggles
 * controls, and a page change sends the one-based page number as a string in a Message to the
 * owner's handler.
 */
package app.reader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Message;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;

import app.pageview.BasePageView;
import app.pageview.PagedView;
import app.preview.BarTimer;

import com.zalnolin.jreader.activity.PdfReaderActivity;
import com.zalnolin.touchpoint.fragments.HideControlsTask;
import com.zalnolin.touchpoint.fragments.PdfViewerFragment;

import java.util.Objects;
import java.util.Timer;

public final class ReaderGestureHandler extends BasePageView {
    public final Object target;
    public final int kind;
    public ReaderGestureHandler(Object target, Context context, int kind) {
        super(context);
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        switch (kind) {
            case 0:
                final PdfReaderActivity activity = (PdfReaderActivity) target;
                // In the activity, a double tap toggles the toolbar, hides the buttons and
                // consumes the event by returning true.
                activity.toolbarController.toggle();
                activity.hideButtons();
                return true;
            default:
                PdfViewerFragment fragment = (PdfViewerFragment) target;
                Context context = fragment.getContext();
                // The fragment toggles its preview bar only on devices without the multitouch
                // feature. A null context skips the toggle entirely.
                if (context != null &&
                        !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH)) {
                    // A visible bar is hidden. Otherwise the bar is refreshed and shown, and an
                    // auto-hide is scheduled.
                    if (fragment.previewBarVisible) fragment.hidePreviewBar();
                    else {
                        final BarTimer barTimer = fragment.previewAdapter;
                        if (barTimer != null) barTimer.refresh();
                        fragment.previewBarVisible = true;
                        // Any previous hide timer is cancelled first so that only one hide task is
                        // pending. A cancelled Timer cannot schedule again, so a new one is
                        // created.
                        Timer timer = fragment.pollTimer;
                        if (timer != null) timer.cancel();
                        timer = fragment.pollTimer = new Timer();
                        final HideControlsTask hideControlsTask = new HideControlsTask(fragment, 0);
                        // The bar hides itself 4000 ms after being shown.
                        timer.schedule(hideControlsTask, 4000);

                        final PagedView pageView = fragment.pdfView;
                        if (pageView != null) {
                            pageView.getDisplayedViewIndex();
                            // throws if the document or preview adapter is missing
                            Objects.requireNonNull(fragment.pdfCore);
                            Objects.requireNonNull(fragment.previewAdapter);
                        }
                        // Starting at a Y offset equal to the bar's own height makes it slide up
                        // into place over 200 ms.
                        final TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, 0.0F, fragment.previewBarHolder.getHeight(), 0.0F);
                        translateAnimation.setDuration(200L);
                        fragment.previewBarHolder.setVisibility(VISIBLE);
                        fragment.previewBarHolder.startAnimation(translateAnimation);
                    }
                }
                // The fragment branch always returns false, whether or not it toggled the bar.
                return false;
        }
    }

    @Override
    public final void onPageChanged(int page) {
        switch (kind) {
            case 0:
                PdfReaderActivity activity = (PdfReaderActivity) target;
                if (activity.document != null) {
                    activity.syncPageState();
                    final Message message = new Message();
                    // The page argument is zero-based, so page 0 is sent as "1".
                    message.obj = String.valueOf(page + 1);
                    activity.hideRunnable.sendMessage(message);
                } else {
                    // Without a loaded document, the page change is ignored.
                    return;
                }
                break;
            default:
                PdfViewerFragment fragment = (PdfViewerFragment) target;
                // Without a loaded core, no page message is sent.
                if (fragment.pdfCore != null) {
                    final PagedView pageView = fragment.pdfView;
                    if (pageView != null) {
                        pageView.getDisplayedViewIndex();
                        // throws if the preview adapter is missing
                        Objects.requireNonNull(fragment.previewAdapter);
                    }
                    final Message message = new Message();
                    message.obj = String.valueOf(page + 1);
                    fragment.surfaceCallback.sendMessage(message);
                }
        }

    }
}
