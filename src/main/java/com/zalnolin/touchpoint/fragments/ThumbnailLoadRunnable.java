/*
 * Finishes a bookmark thumbnail download in two steps. A mode-0 instance posts a mode-1 copy to
 * the UI thread through the adapter's owner, and that copy hides the progress bar and shows the
 * thumbnail if its file now exists.
 */
package com.zalnolin.touchpoint.fragments;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zalnolin.touchpoint.model.Asset;

public final class ThumbnailLoadRunnable implements Runnable {

	public final int mode;
	public final DocumentListAdapter adapter;
	public final ProgressBar progressBar;
	public final Asset document;
	public final ImageView imageView;

    public ThumbnailLoadRunnable(final DocumentListAdapter adapter, final ProgressBar progressBar, final Asset document, final ImageView imageView, final int mode) {
        this.mode = mode;
		this.adapter = adapter;
		this.progressBar = progressBar;
		this.document = document;
		this.imageView = imageView;
    }

    @Override
    public void run() {
    	// Any mode other than 0 runs the UI step.
    	switch (mode) {
			case 0: {
				// re-post the same work on the UI thread
				final ThumbnailLoadRunnable runnable = new ThumbnailLoadRunnable(this.adapter, this.progressBar, this.document, this.imageView, 1);
				this.adapter.owner.runOnUiThread(runnable);
				break;
			}
			default: {
				progressBar.setVisibility(View.GONE);
				// If no file exists at the asset's local path, the icon stays empty while the bar
				// is hidden.
				if (DocumentListAdapter.isDocumentCached(document)) {
					final Uri uri = document.localUri;
					imageView.setImageURI(uri);
				}
				break;
			}
		}
    }

}
