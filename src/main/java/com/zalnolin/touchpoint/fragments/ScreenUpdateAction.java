/*
 * Runs UI steps for an audio document, chosen by type. Type 0 enables and shows the media
 * controller. Types 1 and 3 navigate back. Type 2 reposts type 4 onto the UI thread. Type 4, or
 * any unknown value, hides the progress bar and shows the background image.
 */
package com.zalnolin.touchpoint.fragments;

import android.view.View;

import com.zalnolin.touchpoint.model.Asset;

public final class ScreenUpdateAction implements Runnable {
    public final int type;
    public final AudioDocumentFragment fragment;

    public ScreenUpdateAction(AudioDocumentFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final
    void run() {
        // Type 2 exists so the image update can be requested off the UI thread and still run on
        // it.
        switch (type) {
            case 0:{
                fragment.mediaController.setEnabled(true);
                fragment.mediaController.show(0);
                break;
            }
            case 1:{
                fragment.navigateBack();
                break;
            }
            case 2:{
                int defaultMode = AudioDocumentFragment.DEFAULT_MODE;
                fragment.runOnUiThread(new ScreenUpdateAction(fragment, 4));
                break;
            }
            case 3:{
                int defaultMode = AudioDocumentFragment.DEFAULT_MODE;
                fragment.navigateBack();
                break;
            }
            default:{
                fragment.progressBar.setVisibility(View.GONE);
                // The progress bar is hidden either way; the image is replaced only once the
                // background asset is downloaded, otherwise the current image stays.
                if(Asset.isDownloaded(fragment.backgroundAsset)) {
                    fragment.backgroundImage.setImageURI(fragment.backgroundAsset.localUri);
                }
            }
        }
    }
}
