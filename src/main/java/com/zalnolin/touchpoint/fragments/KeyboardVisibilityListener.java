/*
 * On every global layout pass, estimates whether the soft keyboard is visible from how much of the
 * window's decor view lies below the visible display frame. It passes the result to the editing
 * surface of the PDF page currently displayed.
 */
package com.zalnolin.touchpoint.fragments;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import app.pageview.PagedView;
import pdf.view.PageView2;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    public final PdfViewerFragment fragment;

    public KeyboardVisibilityListener(PdfViewerFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onGlobalLayout()
    {
        Rect visibleFrame = new Rect();
        Activity activity = this.fragment.getActivity();
        // Nothing happens while the fragment is detached, has no window, no paged view or
        // displayed page, or the page has no editing surface. For example, decor height 2000 with
        // frame bottom 1950 leaves 50 pixels, so the keyboard is reported hidden; a bottom of 1200
        // leaves 800, so it is reported shown.
        if(activity != null && activity.getWindow() != null)
        {
            View decorView = activity.getWindow().getDecorView();
            decorView.getWindowVisibleDisplayFrame(visibleFrame);
            int height = decorView.getHeight();
            PagedView pdfView = this.fragment.pdfView;
            // the keyboard counts as hidden while the space below the visible frame is small
            if(pdfView != null && pdfView.getDisplayedView() != null && height - visibleFrame.bottom >= 0
                    && ((PageView2) this.fragment.pdfView.getDisplayedView()).getPdfEditingSurface() != null)
            {
                ((PageView2) this.fragment.pdfView.getDisplayedView()).getPdfEditingSurface()
                        .setKeyboardHidden(height - visibleFrame.bottom <= 100);
            }
        }
    }
}
