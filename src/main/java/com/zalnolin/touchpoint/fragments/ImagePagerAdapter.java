/*
 * Supplies one page per document to the DocumentViewerFragment's ViewPager. Each page is a
 * FrameLayout with a full-size ImageView that the fragment fills through loadImage. The frame
 * serves as both the page view and its key, and swapViews empties the image before removing the
 * frame.
 */
package com.zalnolin.touchpoint.fragments;

import android.content.Context;
import android.database.DataSetObservable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.touchpoint.document.TouchpointDocument;

import org.sccm.mobl.R;

public final class ImagePagerAdapter extends app.pager.PagerContentAdapter {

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
	public final int getCount() {
		// One page per entry in the list the fragment passed in; the adapter holds that same list
		// object.
		return documents.size();
	}

	@Override
	public final boolean isViewFromObject(final View view, final Object object) {
		// instantiateItem returns the frame itself, so the key and the view are the same object.
		return view == object;
	}

	/**
	 * One page: a frame holding the document's image (R.id.image_view), loaded by the fragment.
	 */
	@Override
	public final Object instantiateItem(final ViewGroup pager, final int position) {
		final FrameLayout fullView = new FrameLayout(context);
		final ImageView imageView = new ImageView(context);
		imageView.setId(R.id.image_view);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// -1 is MATCH_PARENT for both width and height, so the image fills the page.
		fullView.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
		fragment.loadImage(imageView, (TouchpointDocument) documents.get(position));
		pager.addView(fullView);
		return fullView;
	}

	@Override
	public final void swapViews(final ViewGroup pager, final ViewGroup fullView) {
		final ImageView imageView = fullView.findViewById(R.id.image_view);
		// The image is cleared by bitmap, URI and resource before the frame leaves the pager, so
		// the removed page holds no image.
		imageView.setImageBitmap(null);
		imageView.setImageURI(null);
		imageView.setImageResource(android.R.color.transparent);
		imageView.destroyDrawingCache();
		pager.removeView(fullView);
		System.gc();
	}

}
