package com.zalnolin.touchpoint.fragments;

import dialog.DialogCallback;
import dialog.DialogListener;

/**
 * Implements both dialog interfaces for the given SearchLibraryFragment, which it keeps as
 * delegate.
 */
public final class OperationDelegate implements DialogCallback, DialogListener {

	public final SearchLibraryFragment delegate;

	public OperationDelegate(final SearchLibraryFragment delegate) {
		this.delegate = delegate;
	}

}
