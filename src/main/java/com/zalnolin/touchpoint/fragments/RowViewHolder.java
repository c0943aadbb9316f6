/*
 * Groups the views of one list row (container, icon, title, subtitle and progress bar) in public
 * fields, with no behaviour of its own.
 */
package com.zalnolin.touchpoint.fragments;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalnolin.fmslib.ui.FMSTextView;

public final class RowViewHolder
{
   public RelativeLayout container;
   public ImageView      icon;
   public FMSTextView    title;
   public FMSTextView    subtitle;
   public ProgressBar    progress;
}
