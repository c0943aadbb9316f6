/*
 * A grid cell that shows one page of the document. setPage records the page's PDF size and scales
 * it to fit the parent. When the billing manager is enabled, it also builds a drawing surface and
 * annotation layer over the page and rebuilds that page's figure history from annotation files
 * under the cache directory. It ends by starting a background worker for the page and requesting
 * layout. renderBitmap draws the current page into a new bitmap while holding the document lock,
 * using the same renderer status field as the preview adapter.
 */
package pdf.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.pdf.PdfRenderer;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import billing.BillingManager;
import app.core.AppLog;
import app.core.MarkedThread;
import drawing.DrawingSurface;
import app.figure.CommandManager;
import app.figure.FigureHistory;
import app.widget.PdfCore;
import render.RenderState;
import app.figure2.Figure;
import storage.AnnotationStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

public final class PageView extends PageView2 {

	public final PdfCore document;

	public PageView(Activity activity, PdfCore document, ViewGroup parent) {
		super(activity, parent);
		this.document = document;
	}

	public final void setPage(int page, PointF pdfDimensions) {
		
		pageNumber = page;
		lastTouch=new PointF(pdfDimensions.x, pdfDimensions.y);

		// The previous worker for this view is flagged as marked and dropped before a new one is
		// started at the end of this method.
		if (secondaryOverlay != null) {
			secondaryOverlay.marked = true;
			secondaryOverlay = null;
		}
		
		currentPage = page;

		// The background view and its delayed update (mode 0, after 300 ms) are created only on
		// the first setPage for this view.
		if (background == null) {
			Context context = this.context;
			background = new OpaqueView(context);
			background.setScaleType(ImageView.ScaleType.FIT_CENTER);
			handler.postDelayed(new PageViewUpdater(this, 0), 300L);
		}	
		
		// Calculate the zoom for the image and the paper
		zoom=Math.min(parent.getWidth() / pdfDimensions.x, parent.getHeight() / pdfDimensions.y);
	
		// zoom is the smaller of the width and height ratios, so the whole page fits. For example,
		// a 612x792 page in a 1080x1920 parent gives min(1.765, 2.424) = 1.765 and a page size of
		// 1080x1397, truncated to whole pixels.
		pageSize = new Point((int)(pdfDimensions.x * zoom), (int)(pdfDimensions.y * zoom));
	
		CommandManager cm = CommandManager.getInstance(this.context);
		cm.setWidthHeight2(pageSize.x, pageSize.y);

		// Annotation layers and saved figures are set up only while the billing manager's enabled
		// flag is set; otherwise the page is shown without them.
		if (BillingManager.getContextInstance(getContext()).enabled) {
			
			int pageWidth = pageSize.x;
			int pageHeight = pageSize.y;

			// Layers are built once per view. The drawing surface is added first and the
			// transparent annotation layer second, so the annotation layer sits above it, and the
			// whole top layer is brought in front of the page image.
			if (this.topLayer == null) {
				this.topLayer = new RelativeLayout(this.context);
				this.annotationLayer = new RelativeLayout(this.context);
				this.editingSurface = new DrawingSurface(this.context, page, annotationLayer);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				this.topLayer.addView(this.editingSurface, params);
				this.topLayer.addView(this.annotationLayer, params);
				this.annotationLayer.setBackgroundColor(Color.TRANSPARENT);
				addView(this.topLayer);
				this.topLayer.bringToFront();
				this.editingSurface.setBackgroundColor(Color.TRANSPARENT);
			}
			
			DrawingSurface ds = this.editingSurface;

			CommandManager cmanager = CommandManager.getInstance(ds.context);
			
			ds.initialValue=page;
			// The command manager's size is set here only if either dimension is still -1.
			if (cmanager.height == -1
					|| cmanager.width == -1 ) {
	
				cmanager.setWidthHeight2(pageWidth, pageHeight);
			}
	
			FigureHistory history = null;
			// Histories are looked up by page index. A page with no entry gets a new history
			// stored at its index in the list.
			while (CommandManager.commandList.size() <= ds.initialValue)
				CommandManager.commandList.add(new FigureHistory(CommandManager.commandList.size()));
			// The padding loop above makes the index valid, so this lookup always runs. For
			// example, with 2 histories and page 4 it adds histories 2, 3 and 4. A null entry at
			// the index is replaced by a new history below.
			if(ds.initialValue < CommandManager.commandList.size())
				history = (FigureHistory) CommandManager.commandList.get(ds.initialValue);
	
			if (history != null)
				ds.figures = history;
			else{
				ds.figures=new FigureHistory(ds.initialValue);
				CommandManager.commandList.set(ds.initialValue, ds.figures);
			}
	
			// Dateipfad für die Daten
			BillingManager tmpBill = BillingManager.getContextInstance(ds.context);
	
			// The cache and annotation directories are created when missing, before any file path
			// is built from them.
			if (!new File((String) tmpBill.cacheDir).exists()) {
				new File((String) tmpBill.cacheDir).mkdir();
			}
	
			String filePath = new File((String) tmpBill.cacheDir).getAbsolutePath();
			int index = ds.initialValue;
			AnnotationStore store = new AnnotationStore();
			File annotationDir = new File(android.support.v4.media.b_2.h(filePath, "/annotations"));
			if (!annotationDir.exists()) {
				annotationDir.mkdir();
			}
			// Files are named by page index; for example, page 3 uses 3annotationsObjects.ser and
			// 3annotationsInfo.ser in the annotations directory.
			store.objectsPath = annotationDir.getAbsolutePath() + "/" + index + "annotationsObjects.ser";
			store.infoPath = annotationDir.getAbsolutePath() + "/" + index + "annotationsInfo.ser";
	
			ds.drawingListener = store;
	
			// Both sizes are ints, so pageHeight / pageWidth is 0 whenever the page is wider than
			// tall, and dashSpeed ends up 1.5. Portrait and square pages get 2.0.
			if (pageWidth > pageHeight) {
				if ((Figure.dashSpeed = pageHeight / pageWidth * 2) == 0.0)
					Figure.dashSpeed = 1.5f;
			}
			else 
				Figure.dashSpeed = 2.0f;
			
			Log.v("Addpart = ", ""+Figure.dashSpeed);

			// These colors are static, so each setPage resets them for every drawing surface.
			DrawingSurface.defaultPenColor = Color.rgb(230, 158, 206);
			DrawingSurface.defaultShapeColor = Color.GREEN;
			
			// clear the undo/redo history and the shapes of the page
			FigureHistory current = ds.figures;
			AppLog.debug("------ : =========cleanHistory====================");
			// Undo, redo, backup and figures are cleared first, so afterwards the history holds
			// only what is read from disk below, not figures left from an earlier call.
			current.undoStack.clear();
			current.redoStack.clear();
			ds.figures.backup.clear();
			ds.figures.figures.clear();
			
			// load the saved annotations of this page
			FigureHistory target = ds.figures;
			ArrayList figures = new ArrayList<>();
			// The info file is applied only when the objects file exists. Any exception is
			// printed, and the page keeps whatever list was read so far: an empty list, or objects
			// without their info applied.
			try {
				if (new File(store.objectsPath).exists()) {
					try (FileInputStream objectsFile = new FileInputStream(store.objectsPath);
							ObjectInputStream objectsIn = new ObjectInputStream(objectsFile)) {
						figures = (ArrayList) objectsIn.readObject();
					}
					if (new File(store.infoPath).exists()) {
						ArrayList info;
						try (FileInputStream infoFile = new FileInputStream(store.infoPath);
								ObjectInputStream infoIn = new ObjectInputStream(infoFile)) {
							info = (ArrayList) infoIn.readObject();
						}
						AnnotationStore.applyInfo(figures, info, pageWidth, pageHeight);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			target.figures.addAll(figures);
			// backup receives a copy(false) of each loaded figure, alongside the originals added
			// to figures.
			for (int i = 0; i < figures.size(); i++) {
				target.backup.add(((Figure) figures.get(i)).copy(false));
			}

		}
		
		background.setImageBitmap(null);
		background.setImageBitmap(null);
		background.setImageBitmap(null);
		background.setImageBitmap(null);
		
		// The spinner is created once, starts invisible, and gets a delayed update (mode 1) after
		// 200 ms.
		if (loadingSpinner == null) {
			loadingSpinner = new ProgressBar(context);
			loadingSpinner.setIndeterminate(true);
			loadingSpinner.setBackgroundResource(
					org.sccm.mobl.R.drawable.pdfreader_busy);
			addView(loadingSpinner);
			loadingSpinner.setVisibility(INVISIBLE);
			handler.postDelayed(new PageViewUpdater(this, 1), 200L);
		}
		
		// A new worker starts on every setPage, after the old one was marked above.
		secondaryOverlay = new MarkedThread(new PageViewUpdater(this, 2));
		secondaryOverlay.start();
		
		requestLayout();
	}

	@Override
	public final Bitmap renderBitmap(int width, int height) {
		Bitmap b;
		PdfCore document = this.document;
		final int page = this.currentPage;
		// The document lock is held for the whole render, so only one page at a time uses the
		// shared renderer and opened page. The preview adapter locks the same object.
		synchronized (document) {
				
			// Status 2, or a page index beyond the renderer's page count, skips rendering, and the
			// method returns null. Status is 1 while drawing and goes back to 0 after success or
			// failure.
			if (((RenderState) document.renderState).status != 2 && 
				((PdfRenderer)(document.renderer)).getPageCount() > page) {
	
				((RenderState) document.renderState).status = 1;
				Canvas canvas = null;
				
				// make sure that the right page is loaded before rendering
				document.openPage(page);
				
				
				try {
					// White is filled first, so areas the page content leaves unpainted show as
					// paper rather than transparent.
					b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
					canvas = new Canvas(b);
					// draw white background
					canvas.drawColor(Color.WHITE);
					((PdfRenderer.Page)(document.openedPage)).render(b, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
					canvas.drawBitmap(b, 0.0f, 0.0f, null);
					((RenderState) document.renderState).status = 0;
					return b;
					
				} catch (OutOfMemoryError e) {
					// On out-of-memory, the memory listener is told, a collection is requested,
					// status resets to 0, and null is returned.
					Log.e("PDFRenderManager", "draw page " + page + "failed", e);
					
					if (document.memoryListener != null)
						((MemoryListener) document.memoryListener).onMemoryLow();
					
					System.gc();

					if (canvas != null)
						canvas.drawColor(Color.TRANSPARENT);
					
					((RenderState) document.renderState).status = 0;
				}
			}
		}
		b = null;
		return b;
	}
	
	@Override
	public final void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
