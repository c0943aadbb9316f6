/*
 * Carries the asset, completion callback and error listener for one download and logs its
 * progress.
 */
package com.zalnolin.touchpoint.model;

import app.core.ErrorListener;
import app.core.AppLog;

public final class AssetProgressListener {

	final public Asset asset;
	final public Runnable onStart;
	final public Runnable onComplete;
	final public ErrorListener listener;

	public AssetProgressListener(Asset asset, Runnable onComplete, ErrorListener listener) {
		this.asset = asset;
		this.onStart = null;
		this.onComplete = onComplete;
		this.listener = listener;
	}

	public final void logProgress(long progress, long total) {
		String message = "asset " + asset.fileName + " progress " + progress;
		// A total of -1 skips the percentage; otherwise 512 of 2048 gives 51200 / 2048 = 25%.
		if (total != -1L) {
			long percent = progress * 100L / total;
			message += " (" + percent + "%)";
		}
		AppLog.verbose(message);
	}
}
