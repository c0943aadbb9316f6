package com.zalnolin.touchpoint.fragments;

import android.content.Context;
import android.database.DataSetObservable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import org.sccm.mobl.R;

public final class ImagePagerAdapter extends a2.a_2 {

	public final Context context;
	public final ArrayList documents;

	public final DocumentViewerFragment fragment;

	public ImagePagerAdapter(final DocumentViewerFragment fragment, final FragmentActivity activity, final ArrayList documents) {
		super();
		this.fragment = fragment;
		new DataSetObservable();
		this.context = activity;
		this.documents = documents;
	}

	@Override
	public final void a(final ViewGroup pager, final ViewGroup fullView) {
		final ImageView imageView = fullView.findViewById(R.id.image_view);
		imageView.setImageBitmap(null);
		imageView.setImageURI(null);
		imageView.setImageResource(android.R.color.transparent);
		imageView.destroyDrawingCache();
		pager.removeView(fullView);
		System.gc();
	}

}
