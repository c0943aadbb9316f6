/*
 * Animation listener that sets the activity's preview bar visibility when an animation starts. A
 * visibility value of 0 shows the bar, and any other value hides it with GONE.
 */
package app.reader;

import android.view.View;
import android.view.animation.Animation;

import com.zalnolin.jreader.activity.PdfReaderActivity;

public final class ViewVisibilityListener implements Animation.AnimationListener {
    public final PdfReaderActivity activity;
    public final int visibility;

    public ViewVisibilityListener(PdfReaderActivity activity, int visibility){
        this.visibility = visibility;
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {

        switch (visibility) {
            case 0:
                // Showing the bar at the start makes it visible for the whole animation.
                activity.previewBarHolder.setVisibility(View.VISIBLE);
                break;
            default:
                // Every nonzero value maps to GONE, including View.INVISIBLE.
                activity.previewBarHolder.setVisibility(View.GONE);
        }
    }

    /**
     * The end and repeat callbacks do nothing, because visibility changes only at the start.
     */
    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
