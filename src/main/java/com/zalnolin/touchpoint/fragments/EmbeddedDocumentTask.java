/*
 * Runnable that finishes loading an embedded document asset on the UI thread. With action 0 it
 * only reposts a copy of itself with action 1 through the fragment's runOnUiThread. Any other
 * action dismisses the download dialog if one exists and, when the asset is downloaded, loads it
 * from its local path and refreshes the navigation buttons.
 */
package com.zalnolin.touchpoint.fragments;

import android.app.Dialog;

import com.zalnolin.touchpoint.model.Asset;

public final class EmbeddedDocumentTask implements Runnable {
    public final int action;
    public final TPEmbeddedDocumentFragment fragment;
    public final Asset asset;

    public EmbeddedDocumentTask(TPEmbeddedDocumentFragment fragment, Asset asset, int action) {
        this.action = action;
        this.fragment = fragment;
        this.asset = asset;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                this.fragment.runOnUiThread(new EmbeddedDocumentTask(this.fragment, this.asset, 1));
                break;
            }
            default: {
                // The dialog is dismissed even when the asset is not downloaded, in which case
                // nothing is loaded.
                Dialog downloadDialog = this.fragment.downloadDialog;
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                if (Asset.isDownloaded(this.asset)) {
                    this.fragment.loadDocumentContent(this.asset.localUri.getPath());
                    this.fragment.updateNavigationButtons();
                }
            }
        }
    }
}
