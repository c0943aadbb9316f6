/*
 * When a page is selected, moves the fragment's paged PDF view to that index and then hides the
 * preview bar.
 */
package com.zalnolin.touchpoint.fragments;

import pdf.view.PageSelectListener;

public final class PdfPageSelectListener implements PageSelectListener
{
    public final PdfViewerFragment fragment;

    public PdfPageSelectListener(PdfViewerFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onPageSelected(int index)
    {
        PdfViewerFragment fragment = this.fragment;
        fragment.pdfView.setDisplayedViewIndex(index);
        fragment.hidePreviewBar();
    }
}
