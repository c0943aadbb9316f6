/*
 * Shows a document's downloaded image in an ImageView once loading ends, in two stages chosen by
 * mode. Mode 0 can run on any thread and reposts a mode-1 copy of itself through the fragment's
 * runOnUiThread. That copy dismisses any progress dialog and, if the asset reports as downloaded,
 * loads the file at its local path into the view.
 */
package com.zalnolin.touchpoint.fragments;

import android.net.Uri;
import android.widget.ImageView;

import com.zalnolin.touchpoint.model.Asset;

import java.io.File;

public final class ImageLoadRunnable implements Runnable {
  public final DocumentViewerFragment fragment;
  public final Asset document;
  public final ImageView imageView;
  public final int mode;

  public ImageLoadRunnable(DocumentViewerFragment fragment, Asset document, ImageView imageView, int mode){
    this.mode = mode;
    this.fragment = fragment;
    this.document = document;
    this.imageView = imageView;
  }

  @Override
  public void run() {
    switch(mode) {
      case 0:
        // Continue on the UI thread
        fragment.runOnUiThread(new ImageLoadRunnable(fragment, document, imageView, 1));
        break;
      default:
        // Set the value after downloading the image, if successful
        if (fragment.progressDialog != null) {
          fragment.progressDialog.dismiss();
        }
        if(Asset.isDownloaded(document)) {
          imageView.setImageURI(Uri.fromFile(new File(((Asset) document).localUri.getPath())));
        }
    }
  }
}
