package com.zalnolin.touchpoint.fragments;

import java.util.TimerTask;

/**
 * Timer task of the PDF viewer, picked by kind: 0 hides the preview bar on the UI thread, any
 * other kind asks the viewer's handler to fade out the page label.
 */
public final class HideControlsTask extends TimerTask {
    public final PdfViewerFragment owner;
    public final int kind;

    public HideControlsTask(PdfViewerFragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                owner.runOnUiThread(new app.push.TaskRunnable(4, this));
                return;
            default:
                owner.uiHandler.sendEmptyMessage(0);
        }
    }
}
