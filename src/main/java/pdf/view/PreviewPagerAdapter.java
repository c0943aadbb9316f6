/*
 * Binds page thumbnails for a preview strip. Each bind sizes the thumbnail to the page's aspect
 * ratio. If no readable JPEG exists yet in a per-document cache folder, it renders the page into
 * one at low quality. It then starts a PageRenderThread for the holder, unless one for the same
 * page is already attached. The thread is tied to the holder through an AsyncDrawable showing the
 * placeholder, which lets a later bind or a ThumbnailUpdater check whether the attached thread
 * still matches.
 */
package pdf.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfRenderer;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.notification.NotificationActionListener;

import app.widget.PdfCore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.sccm.mobl.R;

import app.preview.BarTimer;
import app.preview.PreviewBarView;
import recycler.SectionViewHolder;
import render.RenderState;
import tasks.DispatchRunnable;

public final class PreviewPagerAdapter extends BarTimer {
	public final SparseArray cache;
	public final String cacheDir;
	public final Activity activity;
	public final PdfCore document;
	/**
	 * Stays null if decoding the placeholder runs out of memory.
	 */
	public Bitmap placeholder;
	public final LayoutInflater inflater;
	public final PageSelectListener listener;
	public static final int defaultType = 0;
	
	public PreviewPagerAdapter(Activity A, 
			PdfCore document, 
			PageSelectListener listener) {
		this.cache = new SparseArray();
		this.activity = A;
		this.document = document;
		// The cache folder sits beside the document with .pdf removed; for example, /data/book.pdf
		// gives /data/book/previewcache/. replace removes every .pdf in the path.
		this.cacheDir = ((String)(document.filePath)).replace(".pdf", "")+"/previewcache/";
		File cdir = new File(cacheDir);
		
		if (!cdir.exists())
			cdir.mkdirs();

		try {
			// Use for any cases that a solid bitmap is expected
			placeholder = BitmapFactory.decodeResource(A.getResources(), 
					R.drawable.pdfreader_darkdenim3);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		inflater = LayoutInflater.from(A);
		
		this.listener = listener;
	}

	@Override
	public final int getItemCount() {
		return document.getPageCount();
	}

	@Override
	public final void onBindViewHolder(SectionViewHolder h1, int position) {
		PreviewHolder holder = (PreviewHolder) h1;
		// reset state
		holder.container.setBackgroundColor(0);
		holder.pageNumber.setText(String.valueOf(position+1));
		Point point = new Point();
		final int maxDimension = activity.getResources().getDimensionPixelSize(R.dimen.page_preview_size);
		// Height is fixed at maxDimension and width follows the PDF ratio. With 200 px and a
		// 612x792 page, width = 200 / (792 / 612) = 154 after truncation.
		PointF pdfDimensions = document.getPageSize(position);
		// maintain the original aspect ratio of PDF
		point.x = (int) (maxDimension / (pdfDimensions.y / pdfDimensions.x));
		point.y = maxDimension;

		holder.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(point.x, point.y));

		// Cache files are keyed only by position; for example, page 0 is previewcache/0.jpg.
		String filePath = this.cacheDir+position+".jpg";

		File cachedFile = new File(filePath);
		// Rendering happens here, on the thread doing the bind, and only when no readable cache
		// file exists. It follows the same lock and status rules as PageView.renderBitmap.
		if (!cachedFile.exists() || !cachedFile.canRead()) {
			Bitmap image = Bitmap.createBitmap(point.x, point.y, Bitmap.Config.ARGB_8888);
			boolean rendered = false;
			
			synchronized(document) {
				
				if (((RenderState) document.renderState).status != 2 && 
					((PdfRenderer) document.renderer).getPageCount() > position) {
					
					((RenderState) document.renderState).status = 1;
					Canvas canvas = null;
					
					// make sure that the right page is loaded before rendering
					document.openPage(position);

					try {
						canvas = new Canvas(image);
						// draw white background
						canvas.drawColor(Color.WHITE);
						((PdfRenderer.Page)(document.openedPage)).render(image, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
						canvas.drawBitmap(image, 0.0f, 0.0f, null);
						rendered = true;
						((RenderState) document.renderState).status = 0;

					} catch (OutOfMemoryError e) {
						Log.e("PDFRenderManager", "draw page " + position + "failed", e);
						
						if (document.memoryListener != null)
							((MemoryListener) document.memoryListener).onMemoryLow();
						
						System.gc();
						if (canvas != null)
							canvas.drawColor(Color.TRANSPARENT);
						((RenderState) document.renderState).status = 0;
					}
				}
			}

			// Compress with a low quality of 20 & save image as jpg
			if (rendered)
			try (FileOutputStream out = new FileOutputStream(cachedFile)) {
				// The file is written only after a successful render, at JPEG quality 20. On a
				// write failure the partial file is deleted, so the next bind tries again.
				image.compress(Bitmap.CompressFormat.JPEG, 20, out);
			} catch (FileNotFoundException exception) {
				exception.printStackTrace();
				cachedFile.delete();
			} catch (IOException exception) {
				exception.printStackTrace();
				cachedFile.delete();
			}
			
		}

		ImageView kid = holder.thumbnail;
		
		// The thread attached to this holder, if any, is read back from its AsyncDrawable. Any
		// other drawable, such as a bitmap set by ThumbnailUpdater, yields null.
		PageRenderThread thread = null;
		if (kid != null) {
			Drawable drawable = kid.getDrawable();
			if (drawable instanceof AsyncDrawable)
				thread = (PageRenderThread) ((AsyncDrawable) drawable).taskRef.get();
		}
		// start a new render thread unless one for this page is already running
		if (thread == null || thread.pageIndex != position) {
			// The old thread is flagged as marked before the holder is given a new one.
			if (thread != null) {
				thread.marked = true;
			}
			PageRenderThread r = new PageRenderThread(
				new DispatchRunnable(this, holder, position), position);

			// The placeholder drawable is set before start, so the thread is tied to the holder
			// before any result can be checked against it.
			AsyncDrawable kid1 = new AsyncDrawable(activity.getResources(), placeholder, r);
			holder.thumbnail.setImageDrawable(kid1);

			r.start();
		}

		// A new click listener is set on every bind, replacing the previous one.
		holder.itemView.setOnClickListener(new NotificationActionListener(
				this, 5, h1));
	}

	@Override
	public final SectionViewHolder onCreateViewHolder(PreviewBarView parent) {
		View view = inflater.inflate(
			R.layout.jreader_preview_pager_item_layout, parent, false);

		return new PreviewHolder(view);
	}

}
