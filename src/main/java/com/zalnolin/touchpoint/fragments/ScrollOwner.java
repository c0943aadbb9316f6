package com.zalnolin.touchpoint.fragments;

import androidx.activity.result.c_2;

import app.core.ResultListener;

/**
 * Hears that a document's completion changed while the document manager screen is shown: the
 * thumbnails are redrawn (their completion masks) and the scroll position is kept.
 */
public final class ScrollOwner implements ResultListener {
    public final Object target;

    public ScrollOwner(Object target) {
        this.target = target;
    }

    @Override
    public void onResult(c_2 result) {
        DocumentFragment fragment = (DocumentFragment) this.target;
        if (fragment.contentView == null) {
            return;
        }
        fragment.scrollPosition = fragment.scrollOffset;
        fragment.runOnUiThread(new ScrollRunnable(this, 0));
    }
}
