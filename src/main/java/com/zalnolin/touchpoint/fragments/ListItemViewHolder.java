/*
 * Holds a bookmark row's icon, progress bar and two text views, which DocumentListAdapter finds
 * once and stores in the row's tag.
 */
package com.zalnolin.touchpoint.fragments;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zalnolin.fmslib.ui.FMSTextView;

public final class ListItemViewHolder {
	public ImageView icon;
    public ProgressBar progressBar;
    public FMSTextView textView;
    public FMSTextView dataTextView;
}
