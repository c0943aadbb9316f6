/*
 * Passes left-icon and clear-icon taps on to the SearchLibraryFragment given at construction,
 * which handles both.
 */
package com.zalnolin.touchpoint.fragments;

import app.dialog.LeftIconListener;
import app.dialog.RightIconListener;

public final class OperationDelegate implements LeftIconListener, RightIconListener {

	public final SearchLibraryFragment delegate;

	public OperationDelegate(final SearchLibraryFragment delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onLeftIconTapped() {
		delegate.onLeftIconTapped();
	}

	@Override
	public void onClearIconTapped() {
		delegate.onClearIconTapped();
	}

}
