/*
 * Runnable that finishes a download step for one asset and refreshes its toolbar button. Mode 0
 * only re-posts the same owner, asset and button as mode 1 on the fragment's UI thread. Modes 1
 * and above clear the fragment's isDownloading flag and update the button. Modes other than 0 and
 * 1 also drop the downloaded-audio category from the library before that update.
 */
package com.zalnolin.touchpoint.fragments;

import com.zalnolin.touchpoint.model.Asset;
import com.zalnolin.touchpoint.model.TPCategory;

import app.dialog.ToolbarButton;

public final class DownloadButtonTask implements Runnable {
    public final int mode;
    public final DownloadFragment owner;
    public final Asset item;
    public final ToolbarButton button;

    public DownloadButtonTask(DownloadFragment owner, Asset item, ToolbarButton button, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.item = item;
        this.button = button;
    }

    @Override
    public final void run() {
        DownloadFragment fragment = this.owner;
        Asset asset = this.item;
        ToolbarButton button = this.button;
        switch (this.mode) {
            case 0:
                fragment.runOnUiThread(new DownloadButtonTask(fragment, asset, button, 1));
                return;
            case 1:
                fragment.isDownloading = false;
                fragment.updateDownloadButton(asset, button);
                return;
            default:
                fragment.isDownloading = false;
                TPCategory category = TPCategory.downloadedAudioCategory();
                fragment.document.library().removeCategory(category);
                fragment.updateDownloadButton(asset, button);
        }
    }
}
