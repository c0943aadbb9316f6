/*
 * Two-step completion of a PDF asset download for a PdfViewerFragment. Code 0 re-posts the same
 * job with code 1 through the fragment's runOnUiThread, and that step dismisses the progress
 * dialog and opens the downloaded file.
 */
package com.zalnolin.touchpoint.fragments;

import android.app.Dialog;

import com.zalnolin.touchpoint.model.Asset;

public final class PdfAssetRunnable implements Runnable
{
    public final int action;

    public final PdfViewerFragment fragment;

    public final Asset asset;

    public PdfAssetRunnable(PdfViewerFragment fragment, Asset asset, int action)
    {
        super();
        this.action = action;
        this.fragment = fragment;
        this.asset = asset;
    }

    @Override
    public final void run()
    {
        int action = this.action;
        Asset asset = this.asset;
        PdfViewerFragment fragment = this.fragment;
        switch(action)
        {
            case 0:
                // continue on the UI thread
                fragment.runOnUiThread(new PdfAssetRunnable(fragment, asset, 1));
                return;

            default:
                Dialog progressDialog = fragment.progressDialog;
                if(progressDialog != null)
                {
                    progressDialog.dismiss();
                }
                // If the asset is not marked as downloaded, the dialog still closes but no PDF is
                // loaded; the local URI path is read only after that check.
                if(Asset.isDownloaded(asset))
                {
                    fragment.loadPdf(asset.localUri.getPath());
                }

                return;
        }
    }
}
