/*
 * Deferred actions for a PdfViewerFragment, chosen by a code. Codes 0 and 1 both navigate back,
 * and any other code fades out the page label.
 */
package com.zalnolin.touchpoint.fragments;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import org.sccm.mobl.R;

public final class PdfViewerAction implements Runnable
{
    public final int action;

    public final PdfViewerFragment fragment;

    public PdfViewerAction(PdfViewerFragment fragment, int action)
    {
        super();
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        int action = this.action;
        PdfViewerFragment fragment = this.fragment;
        switch(action)
        {
            case 0:
                fragment.navigateBack();
                return;

            case 1:
                fragment.navigateBack();
                return;

            default:
                // fade out the page label
                if(fragment.loaded)
                {
                    Animation animation = new AlphaAnimation(1.0F, 0.0F);
                    animation.setDuration(500L);
                    animation.setFillAfter(true);
                    fragment.rootView.findViewById(R.id.LayoutPageLabel).startAnimation(animation);
                    fragment.loaded = false;
                }

                return;
        }
    }

}
