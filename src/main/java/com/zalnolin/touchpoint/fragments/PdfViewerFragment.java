/*
 * Shows a PDF inside a document-detail screen, opened from a local path argument, from a document
 * asset, or from a remote URL cached under the app files directory. onViewCreated picks the source
 * and either calls loadPdf directly or shows a progress dialog and starts a download first.
 * loadPdf builds the PdfCore, one FigureHistory per page in the static CommandManager list, the
 * page view, the preview bar and the edit toolbar. The drawing helpers act on the page currently
 * displayed by pdfView, which only loadPdf assigns, so they need a successful load first. e0
 * clears the static CommandManager and BillingManager state and releases the view, core and
 * adapters.
 */
package com.zalnolin.touchpoint.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.Asset;

import touchpoint.actions.AnnotationHandler;
import touchpoint.actions.GoToPageHandler;
import touchpoint.actions.OperationType;
import touchpoint.actions.SessionInitializer;
import app.background.DialogHelper;
import storage.AnnotationStore;
import app.background.TaggedCallback;
import billing.BillingManager;
import billing.ProductInfo;
import app.core.AppLog;
import app.widget.PdfCore;
import app.dialog.BarItem;
import app.dialog.DispatchAdapter;
import app.dialog.StyledAlertDialog;
import app.dispatch.ClickHandler;
import app.dispatch.TaskDispatcher;
import drawing.DrawingSurface;
import app.figure.CommandManager;
import app.figure.EditToolbar;
import app.figure.FigureHistory;
import app.figure.PdfToolbarListener;
import imaging.ProxyWrapper;
import java.io.File;
import java.util.HashSet;
import java.util.Timer;
import network.Connectivity;
import pdf.view.MemoryListener;
import pdf.view.PageGridAdapter;
import pdf.view.PageView2;
import pdf.view.PreviewPagerAdapter;
import app.pageview.ScrollTask;
import pdf.DocumentSettings;
import pdf.PdfDownloader;
import app.preview.PreviewBarView;
import app.reader.HandlerCallback;
import app.reader.ReaderGestureHandler;
import util.AppPaths;

public class PdfViewerFragment extends DocumentDetailFragment implements MemoryListener, PdfToolbarListener, AnnotationHandler, GoToPageHandler {

	public static final int DEFAULT_MODE;
	public boolean loaded = false;
	public ReaderGestureHandler pdfView;
	public RelativeLayout launcherContainer;
	public Timer pollTimer;
	public PageGridAdapter pageAdapter;
	public FrameLayout previewBarHolder;
	public PreviewBarView previewBar;
	public PreviewPagerAdapter previewAdapter;
	/**
	 * Only hidePreviewBar reads or clears this flag, and it skips the animation when the flag is
	 * false.
	 */
	public boolean previewBarVisible = false;
	public EditToolbar toolbar;
	public Timer hideTimer;
	public PdfCore pdfCore;
	public String remoteUrl;
	public String pdfPath;
	public String title2;
	public boolean openFromPath = false;
	public String localPath = "";
	public BillingManager pdfSession;

	public final Handler uiHandler = new Handler(new HandlerCallback(1, this));

	public final ClickHandler surfaceCallback = new ClickHandler(2, this);
	public DocumentSettings downloader;
	public ProgressDialog progressDialog = null;

	static {
		// Assigned in the static initializer, so DEFAULT_MODE is not a compile-time constant.
		DEFAULT_MODE = 0;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The inflated layout is not attached to the container; the returned rootView is also what
		// later lookups such as PreviewBarHolder search.
		rootView = inflater.inflate(org.sccm.mobl.R.layout.fpe_pdf_content, container, false);
		return rootView;
	}

	public final void hidePreviewBar() {
		if (previewBarVisible) {
			// Slides the holder from its place down by its own height, so a 120 px holder moves
			// 120 px down over 200 ms.
			Animation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, previewBarHolder.getHeight());
			animation.setDuration(200L);
			// Visibility is set to GONE before the animation starts, and the flag is cleared so a
			// second call does nothing.
			previewBarHolder.setVisibility(View.GONE);
			previewBarHolder.startAnimation(animation);
			previewBarVisible = false;
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (I != null) {
			// A missing title becomes an empty string before it is passed to setTitle2.
			if ((title2 = I.getString("title")) == null) {
				title2 = "";
			}
			setTitle2(title2);
			if (I.containsKey("pathToPdf")) {
				localPath = I.getString("pathToPdf");
				// A path or remote URL argument clears category and document, so the
				// document-asset branch below cannot run for it.
				category = null;
				document = null;
				openFromPath = true;
			}
			if (I.containsKey("remoteUrlOfPdf")) {
				remoteUrl = I.getString("remoteUrlOfPdf");
				category = null;
				document = null;
			}
		}
		ViewGroup viewGroup = ((ViewGroup) rootView.findViewById(org.sccm.mobl.R.id.relativeRootContainer1));
		if (viewGroup.getParent() != null) {
			// The layout listener is attached one level above the root container when that
			// container has a parent.
			viewGroup = (ViewGroup) viewGroup.getParent();
		}
		viewGroup.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this));
		launcherContainer = ((RelativeLayout) rootView.findViewById(org.sccm.mobl.R.id.relativeLancherContaier));
		FragmentActivity context = O();
		// Without a context nothing is loaded: pdfSession and downloader stay unset.
		if (context == null) return;
		pdfSession = BillingManager.getContextInstance(context);
		SessionInitializer.getInstance();
		pdfSession.started = false;
		downloader = new DocumentSettings(context);

		// Source priority is local path, then document asset, then remote URL; when both a path
		// and a URL are given, the path wins.
		if (openFromPath) {
			loadPdf(localPath);
		} else if (document != null) {
			Asset asset = document.content();
			if (!Asset.isDownloaded(asset)) {
				showProgressDialog();
				// Returns without loading; the PdfAssetRunnable receives the fragment and the
				// asset, and the progress dialog stays shown.
				asset.download(4, new PdfAssetRunnable(this, asset, 0), null);
				return;
			}
			loadPdf(asset.localUri.getPath());
		} else if (remoteUrl != null && !remoteUrl.isEmpty()) {
			String url = remoteUrl;
			String storageDirectory = AppPaths.getFilesDir().getAbsolutePath();
			// ProductInfo fields carry the download parameters here: title holds the storage
			// directory, price the URL, and sku the URL's hash code as text.
			ProductInfo productInfo = new ProductInfo();
			productInfo.title = storageDirectory;
			productInfo.price = url;
			// The cache name is only the hash code, which may be negative, so "-42" is a possible
			// name and equal hashes share one cached file.
			productInfo.sku = String.valueOf(url.hashCode());

			File pdfFile = new File(android.support.v4.media.b_2.h(AppPaths.getFilesDir().getAbsolutePath() + "/" + productInfo.sku, ".pdf"));
			// A file already cached under that name is opened without any network access.
			if (pdfFile.exists()) {
				loadPdf(pdfFile.getAbsolutePath());
				return;
			}
			// The progress dialog is shown before the connectivity check, so it is already up when
			// the no-connection alert appears.
			showProgressDialog();
			if (Connectivity.isConnected()) {
				PdfPageSelectListener listener = new PdfPageSelectListener(this);
				DocumentSettings settings = this.downloader;
				androidx.activity.result.c_2 holder = new androidx.activity.result.c_2(settings, new ProgressDialog((Activity) settings.value), listener, 18);
				Activity activity = (Activity) settings.value;
				if (Connectivity.isConnected()) {
					Activity uiActivity = (Activity) ((DocumentSettings) holder.G).value;
					ProgressDialog holderDialog = (ProgressDialog) holder.E;
					// The holder's dialog is handled on the UI thread before the download runs on
					// a separate thread named "DownloadThread".
					uiActivity.runOnUiThread(new TaskDispatcher(holder, 24, holderDialog));
					PdfDownloader pdfDownloadTask = new PdfDownloader(activity, productInfo, holder);
					new Thread(pdfDownloadTask, "DownloadThread").start();
					return;
				}
				activity.getString(org.sccm.mobl.R.string.jreader_error_connection);
				holder.N();
				return;
			}
			// Reached only when there is no connection; the OK button runs PdfViewerAction with
			// code 0.
			DialogHelper.showAlert(O(), getString(org.sccm.mobl.R.string.tp_error_connection_title),
					getString(org.sccm.mobl.R.string.tp_error_connection), getString(org.sccm.mobl.R.string.dialog_button_ok),
					new PdfViewerAction(this, 0));
		}
	}

	public final void loadPdf(String url) {

		File file = new File(url);
		// pdfPath is set even when the file is missing, and share later passes this value on.
		pdfPath = file.getAbsolutePath();
		if (!file.exists()) {
			String title = getString(org.sccm.mobl.R.string.error_pdf_open);
			String message = getString(org.sccm.mobl.R.string.error_pdf_msg);
			String button = getString(org.sccm.mobl.R.string.dialog_button_close);
			PdfViewerAction buttonListener = new PdfViewerAction(this, 1);
			// A missing file only shows an alert whose close button runs PdfViewerAction with code
			// 1; no view is built.
			DialogHelper.showAlert(O(), title, message, button, buttonListener);
		} else {
			Uri uri = Uri.parse(file.getAbsolutePath());
			PdfCore core;
			try {
				// Any exception from opening the core is logged and turned into a null core, which
				// makes the fragment navigate back.
				core = new PdfCore(Uri.decode(uri.getEncodedPath()));
			} catch (Exception e) {
				Log.e("PDFHelper", "get core failed", e);
				core = null;
			}
			pdfCore = core;
			if (pdfCore == null) {
				navigateBack();
			} else {
				FragmentActivity context = O();
				int pageCount = pdfCore.countPages();
				// A fresh CommandManager instance is created, but commandList is static and is
				// appended to, so it starts empty only after e0 has cleared it.
				CommandManager.instance = new CommandManager(context);
				for (int i = 0; i < pageCount; i++) {
					// One FigureHistory per page, indexed from 0: a 12-page PDF adds entries for
					// pages 0 to 11.
					CommandManager.commandList.add(new FigureHistory(i));
				}
			}
			if (pdfCore != null) {
				pdfView = new ReaderGestureHandler(this, O(), 1);
				pdfView.setOnTwoFingerTapListener(new DefaultTaskHolder(this));
				pageAdapter = new PageGridAdapter(O(), pdfCore);
				pdfView.setAdapter(pageAdapter);
				previewBarHolder = ((FrameLayout) rootView.findViewById(org.sccm.mobl.R.id.PreviewBarHolder));
				TPMainActivity fPEMainActivity = (TPMainActivity) O();
				// The preview bar, edit toolbar and cache directory are set up only when the
				// activity is present; otherwise toolbar stays null and the drawing helpers cannot
				// use it.
				if (fPEMainActivity != null) {
					previewBar = new PreviewBarView(fPEMainActivity);
					// Orientation 0 makes the thumbnail list scroll horizontally, not reversed.
					previewBar.setLayoutManager(new LinearLayoutManager(fPEMainActivity, 0, false));
					// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
					previewBar.setLayoutParams(layoutParams);
					PdfPageSelectListener pageSelect = new PdfPageSelectListener(this);
					previewAdapter = new PreviewPagerAdapter(O(), pdfCore, pageSelect);
					previewBar.setAdapter(previewAdapter);
					BillingManager fPEPDFSession = BillingManager.getContextInstance(O());
					EditToolbar pdfToolbarHolder = new EditToolbar((Activity) fPEPDFSession.context, this, rootView);
					fPEPDFSession.holder = pdfToolbarHolder;
					toolbar = pdfToolbarHolder;
					// The cache directory is pdfPath without ".pdf", so "/files/123.pdf" gives
					// "/files/123"; every occurrence of ".pdf" in the path is removed.
					fPEPDFSession.cacheDir = pdfPath.replace(".pdf", "");
					previewBarHolder.addView(previewBar);
				}
				// INVISIBLE keeps the holder's space in the layout while it is hidden.
				previewBarHolder.setVisibility(View.INVISIBLE);
				pdfView.setDisplayedViewIndex(0);
				launcherContainer.addView(pdfView);
			}
			(rootView.findViewById(org.sccm.mobl.R.id.LayoutPageLabel)).getBackground().setAlpha(150);
			// Runs after the page label is set to alpha 150 of 255, which leaves it about 59
			// percent opaque; both steps run even when the core failed.
			SessionInitializer.getInstance();
		}

	}

	public final void showProgressDialog() {
		// The dialog is built once and reused, but setCancelable(false) is reapplied on every
		// call.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(O());
			progressDialog.setMessage(getString(org.sccm.mobl.R.string.tp_processing));
			progressDialog.setOnKeyListener(new SearchKeyListener());
		}
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		g0 = true;
		if (pdfView != null) {
			final ReaderGestureHandler jReaderGestureHandler = pdfView;
			// One ScrollTask is posted now and a second one 1000 ms later, so the view is handled
			// again after the new layout settles.
			jReaderGestureHandler.post(new ScrollTask(jReaderGestureHandler, 0));
			jReaderGestureHandler.postDelayed(new ScrollTask(jReaderGestureHandler, 1), 1000L);
		}
		if (toolbar != null) {
			// An open toolbar popup is dismissed before the toolbar state is recorded.
			if (toolbar.popup != null && toolbar.popup.isShowing()) {
				toolbar.popup.dismiss();
			}
			// The size list depends on the mode: mode 2 reads secondarySizes, any other mode reads
			// primarySizes, both at sizeIndex.
			final Integer strokeSize = (Integer) ((toolbar.mode == 2) ? toolbar.secondarySizes : toolbar.primarySizes).get(toolbar.sizeIndex);
			final CommandManager docCommand = CommandManager.getInstance(toolbar.context);
			final int mode = toolbar.mode;
			final int orientation = toolbar.orientation;
			// Mode, stroke size and orientation are copied onto the CommandManager, and
			// hasSavedState marks that they are set.
			docCommand.hasSavedState = true;
			docCommand.savedMode = mode;
			docCommand.savedSize = strokeSize;
			docCommand.orientation = orientation;
		}
	}

	@Override
	public final void onMemoryLow() {

	}

	@Override
	public final void e0() {
		// Teardown order: dismiss the dialog, clear the static CommandManager and BillingManager
		// state, detach the page view, destroy the core, then release the adapters and preview
		// views.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.e0();
		final FragmentActivity activity = O();
		if (CommandManager.instance != null) {
			// The static list is cleared as well as the instance, so the next loadPdf starts from
			// an empty per-page history.
			CommandManager.commandList.clear();
			Log.v("CommandManagersHistory", "instance destrouyed");
			CommandManager.instance = null;
		}
		if (activity != null) {
			BillingManager.getContextInstance(activity);
			BillingManager.contextInstance = null;
		}
		if (pdfView != null) {
			// The page view drops its adapter, cached children and its previous, current and next
			// page references before a relayout.
			pdfView.adapter = null;
			pdfView.children.clear();
			pdfView.viewCache.clear();
			pdfView.removeAllViewsInLayout();
			pdfView.previousView = null;
			pdfView.currentView = null;
			pdfView.nextView = null;
			pdfView.requestLayout();
		}
		if (pdfCore != null) {
			pdfCore.destroy();
		}
		pdfCore = null;
		if (pageAdapter != null) {
			Log.v("PDFPageAdapter", "onDestroy");
			if (pageAdapter.renderTask != null) {
				// Marking the render task is the only stop signal sent to the page adapter before
				// it is dropped.
				pageAdapter.renderTask.marked = true;
			}
		}
		pageAdapter = null;
		if (previewAdapter != null) {
			previewAdapter.cache.clear();
			// The preview adapter's thumbnail cache is cleared and its placeholder bitmap
			// recycled, so the adapter must not draw afterwards.
			previewAdapter.placeholder.recycle();
		}
		previewAdapter = null;
		previewBar = null;
		// The holder is only set once a PDF has been opened.
		if (previewBarHolder != null) {
			previewBarHolder.removeAllViews();
		}
		System.gc();
	}

	public final void saveEditHistory() {
		// The displayed view must be a PageView2; this cast and the surface lookup sit outside the
		// try, so a failure here is not caught.
		final PageView2 currentView = (PageView2) pdfView.getDisplayedView();
		final DrawingSurface editingSurface = currentView.getPdfEditingSurface();
		try {
			// Pending figures are committed before the count is checked, so a just-drawn figure
			// counts as saved content.
			editingSurface.figures.commit();
			editingSurface.hideDeleteButton();
			if (editingSurface.figures.figures.toArray().length != 0) {
				// Saves with the CommandManager's width and height; with no figures the branch
				// below clears both stacks and deletes the objects and info files.
				editingSurface.drawingListener.save(editingSurface.figures, CommandManager.getInstance(editingSurface.context).width, CommandManager.getInstance(editingSurface.context).height);
			} else {
				final FigureHistory history = editingSurface.figures;
				AppLog.debug("------ : =========cleanHistory====================");
				history.redoStack.clear();
				history.undoStack.clear();
				final AnnotationStore drawingListener = editingSurface.drawingListener;
				try {
					new File(drawingListener.objectsPath).delete();
					new File(drawingListener.infoPath).delete();
				} catch (final Exception ex) {
					ex.printStackTrace();
				}
			}
		} catch (final Exception ex) {
			// Any failure while saving or cleaning is printed and swallowed, leaving the history
			// as it stood.
			ex.printStackTrace();
		}
	}

	public final void setDrawMode(final int mode) {
		final DrawingSurface surface = ((PageView2) pdfView.getDisplayedView()).getPdfEditingSurface();
		// Switching modes drops the selection, any pending change, and drag or pinch state;
		// handleIndex -1 marks that no handle is held.
		surface.figures.clearSelection();
		final CommandManager commandManager = CommandManager.getInstance(surface.context);
		commandManager.pendingChange = false;
		commandManager.pending = null;
		surface.editLocked = false;
		surface.strokeActive = false;
		surface.pinchMode = false;
		surface.hasSelection = false;
		surface.draggingHandle = false;
		surface.handleIndex = -1;
		surface.selectedFigure = null;
		// The previous mode is kept in lastMode, and a new EditTextDelegate becomes the figure
		// being edited.
		surface.lastMode = surface.mode;
		surface.mode = mode;
		surface.currentFigure = new drawing.EditTextDelegate();
	}

	@Override
	public final void share(final Object o) {
		if (pollTimer != null) {
			// Each call cancels the earlier timer, so HideControlsTask code 1 runs 3000 ms after
			// the latest share call only.
			pollTimer.cancel();
		}
		pollTimer = new Timer();
		pollTimer.schedule(new HideControlsTask(this, 1), 3000L);
		// The path is captured now, so the email action gets the file that was open when the sheet
		// was shown.
		final String act = pdfPath;
		final FragmentActivity context = O();
		if (context != null) {
			final StyledAlertDialog styledAlertDialog = new StyledAlertDialog(context, "", "", null, 2);
			styledAlertDialog.addAction(new BarItem(org.sccm.mobl.R.string.tp_email_this_document, 1, new TaggedCallback(this, 3, act)));
			styledAlertDialog.addAction(new BarItem(org.sccm.mobl.R.string.tp_Print_Document, 1, new DispatchAdapter(4, this)));
			// Cancel has no callback and only closes the sheet.
			styledAlertDialog.addAction(new BarItem(org.sccm.mobl.R.string.fms_cancel, 2, null));
			styledAlertDialog.show();
		}
	}

	public final void updateUndoRedoButtons() {
		final PageView2 currentView = (PageView2) pdfView.getDisplayedView();
		final DrawingSurface drawSurface = currentView.getPdfEditingSurface();
		final EditToolbar toolbar = this.toolbar;
		// Each button is enabled only while its stack is non-empty, so both are disabled on a page
		// with no edit history.
		final boolean canUndo = drawSurface.figures.undoStack.toArray().length > 0;
		toolbar.view.findViewById(org.sccm.mobl.R.id.undo).setEnabled(canUndo);
		final EditToolbar toolbar2 = this.toolbar;
		final boolean canRedo = drawSurface.figures.redoStack.toArray().length > 0;
		toolbar2.view.findViewById(org.sccm.mobl.R.id.redo).setEnabled(canRedo);
	}


	@Override
	public final ProxyWrapper getDispatcher() {
		// This viewer adds gotopages and annotate and removes logout from the inherited operation set.
		final ProxyWrapper dispatcher = super.getDispatcher();
		SessionInitializer.getInstance();
		((HashSet) dispatcher.delegate).add(OperationType.gotopages);
		((HashSet) dispatcher.delegate).add(OperationType.annotate);
		((HashSet) dispatcher.delegate).remove(OperationType.logout);
		return dispatcher;
	}
}
