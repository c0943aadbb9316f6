/*
 * Finishes sharing an asset after its download, in two steps chosen by mode. Mode 0 reposts a
 * mode-1 copy of itself on the fragment's UI thread. That copy dismisses any progress dialog and
 * passes the stored result to the fragment's share, but only if the asset reports as downloaded.
 */
package com.zalnolin.touchpoint.fragments;

import com.zalnolin.touchpoint.model.Asset;

public final class ProgressDismissRunnable implements Runnable {
  public final DocumentViewerFragment fragment;
  public final Asset document;
  public final Object result;
  public final int mode;

  public ProgressDismissRunnable (DocumentViewerFragment fragment, Asset document, Object result, int mode){
    this.mode = mode;
    this.fragment = fragment;
    this.document = document;
    this.result = result;
  }

  @Override
  public void run() {
    switch(mode) {
      case 0:
        // Continue on the UI thread
        fragment.runOnUiThread(new ProgressDismissRunnable(fragment, document, result, 1));
        break;
      default:
        // Dismiss the progress dialog and share the asset if it was downloaded
        if (fragment.progressDialog != null) {
          fragment.progressDialog.dismiss();
        }
        if(Asset.isDownloaded(document)) {
          fragment.share(result);
        }
    }
  }
}
