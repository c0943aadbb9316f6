package pdf.view;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import app.core.MarkedThread;

import app.widget.PdfCore;

import org.sccm.mobl.R;

import tasks.DispatchRunnable;

/**
 * Adapter showing the pages of a document in a grid. 
 * The pages are shown in UI elements called {@link PageView}.
 * 
 */
public final class PageGridAdapter extends BaseAdapter {

	/**
	 * Render thread started by the most recent bind that had no cached size. Earlier ones are no
	 * longer referenced here.
	 */
	public MarkedThread renderTask;
	/**
	 * {@link Activity} the pages are shown in
	 */
	public final Activity activity;

	/**
	 * Document whose pages are shown
	 */
	public PdfCore document;
	
	
	public final SparseArray<PageView> pageViews = new SparseArray<PageView>();
	
	/**
	 * Sizes of document pages
	 */
	public final SparseArray<PointF> pointSizes = new SparseArray<PointF>();

	public PageGridAdapter(Activity activity, PdfCore document) {
		this.activity = activity;
		this.document = document;
	}

	@Override
	public final int getCount() {
		return document.getPageCount();
	}

	@Override
	public final Object getItem(int position) {
		// There are no item objects; callers work from the position alone.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		// The id is the page position, so ids are stable while the page count stays the same.
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {

		final PageView page;
		// Recycled views are reused as they are, which assumes every convertView is a PageView.
		if (convertView == null)
			page = new PageView(activity, document, parent);
		else 
			page = (PageView) convertView;

		PointF pointF;

		if ( (pointF = pointSizes.get(position)) != null)
			// This means the page has already been loaded 
			page.setPage(position, pointF);
		else {
			// Since the page already exists, we need reset the state to display 
			// spinner at end of new drawing action. 
			if (page.secondaryOverlay != null) {
				// The previous draw task is flagged and detached before the view is reused for
				// another position.
				page.secondaryOverlay.marked = true;
				page.secondaryOverlay = null;
			}
			
			if (page.primaryOverlay != null) {
				page.primaryOverlay.marked = true;
				page.primaryOverlay = null;
			}
			
			page.currentPage = position;

			// Until the real page size is known, the view takes the parent's current size.
			if (page.pageSize == null)
				page.pageSize = new Point(page.parent.getWidth(), page.parent.getHeight());
			
			if (page.background != null)
				page.background.setImageBitmap(null);
			
			if (page.pageImage !=null)
				page.pageImage.setImageBitmap(null);

			if (page.loadingSpinner == null) {
				page.loadingSpinner = new ProgressBar(page.context);
				page.loadingSpinner.setIndeterminate(true);
				page.loadingSpinner.setBackgroundResource(
						R.drawable.pdfreader_busy);
				page.addView(page.loadingSpinner);
			}
			
			// A new render thread starts on every bind of a page without a cached size.
			renderTask = new MarkedThread(new DispatchRunnable(this, position, page, 2));
			renderTask.start();
		}
		
		return page;
	}
}
