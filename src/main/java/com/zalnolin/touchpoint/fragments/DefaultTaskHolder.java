/*
 * Pairs a PdfViewerFragment with the lastTapTime and pending fields it inherits, starting them at
 * 0 and false.
 */
package com.zalnolin.touchpoint.fragments;

public final class DefaultTaskHolder extends billing.GestureTimings
{
   public final
    com.zalnolin.touchpoint.fragments.PdfViewerFragment fragment;
    public DefaultTaskHolder(
        com.zalnolin.touchpoint.fragments.PdfViewerFragment fragment)
    {
        super();
        this.fragment = fragment;
        this.lastTapTime = 0;
        this.pending = false;
    }
}
