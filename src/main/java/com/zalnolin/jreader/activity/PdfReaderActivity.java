/*
 * Opens the PDF named by a view intent, shows it in a gesture-driven page view with a horizontal
 * thumbnail bar and action-bar page buttons, and shows or hides those controls with timed
 * animations. onCreate sets up every view and adapter; if the document cannot be opened it
 * finishes early and leaves them null. The rotation and toggle handlers then read that shared
 * state, above all pageView, pageAdapter, thumbnailAdapter and the screen sizes taken at creation.
 * Both onBackPressed and onDestroy close the document and release the thumbnail cache.
 */
package com.zalnolin.jreader.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji2.text.r_2;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.dispatch.ActionBarDelegate;
import app.dispatch.BaseActivity;
import app.dispatch.ClickHandler;

import app.widget.PdfCore;

import app.dialog.DispatchAdapter;

import java.util.Timer;

import app.reader.LayoutAdjuster;
import app.reader.HandlerCallback;
import app.reader.ReaderGestureHandler;
import app.reader.ReaderTimerTask;
import app.reader.ViewVisibilityListener;

import billing.PageNavClickListener;
import billing.PdfViewListener;

import app.util.ActionBarHost;

import org.sccm.mobl.R;

import pdf.view.MemoryListener;
import pdf.view.PageGridAdapter;
import pdf.view.PreviewPagerAdapter;

import app.pageview.ScrollTask;

import app.task.UiTask;

import app.preview.PreviewBarView;

public class PdfReaderActivity extends BaseActivity implements PdfViewListener, MemoryListener {
	/**
	 * Index of the page shown first when the reader opens.
	 */
	public static final int startPage = 0;
	
	/**
	 * manages thumbnail scroller at the bottom of the screen.
	 */
	public PreviewBarView thumbnailList;
	public PreviewPagerAdapter thumbnailAdapter;
	
	public PageGridAdapter pageAdapter;
	public ReaderGestureHandler pageView;
	
	public r_2 toolbarController;
	public View buttonsView;
	
	public FrameLayout previewBarHolder;
	public LinearLayout pageLabel;
	public TextView messageView;
	
	public Timer hideTimer;
	public Timer pageLabelTimer;
	/**
	 * These two flags record the current state, so each show or hide animation runs only once per
	 * change and repeated calls do nothing.
	 */
	public boolean buttonsVisible = false;
	public boolean pageLabelVisible = false;
	
	public PdfCore document;
	
	public final Handler handler = new Handler(new HandlerCallback(0, this));
	public final ClickHandler hideRunnable = new ClickHandler(1, this);
	
	public int screenHeightPixels;
	public int screenWidth;
	
	/**
	 * Set from the "isLandscapeTwoPage" intent extra and forced off for one-page documents. Only
	 * when it is true does onConfigurationChanged rescale the page.
	 */
	public boolean twoPageLandscape = false;
	/**
	 * A value of 1 means no ratio has been worked out yet, so the landscape branch computes it
	 * only then, while the other branch overwrites it on every rotation.
	 */
	public float zoomScale = 1f;
	
	public int displayHeight = 0;
	
	@Override
	public final void onMemoryLow() {
		runOnUiThread(new UiTask(4));
	}
	
	public final void hidePageLabel(){
		if(pageLabelVisible){
			// Fades the label from opaque to transparent over 500 ms. setFillAfter keeps it
			// transparent afterwards, because the view's visibility is never changed.
			AlphaAnimation alphaChange = new AlphaAnimation(1, 0);
			alphaChange.setDuration(500);
			alphaChange.setFillAfter(true);
			pageLabel.startAnimation(alphaChange);
			pageLabelVisible = false;
		}
	}
	
	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		if (this.document != null) {
			this.document.close();
		}
		
		// Nulling the document and the thumbnail adapter makes the same release code in onDestroy
		// skip them, so nothing is closed or recycled twice.
		this.document = null;
		if(thumbnailAdapter != null){
			thumbnailAdapter.cache.clear();
			thumbnailAdapter.placeholder.recycle();
		}
		this.thumbnailAdapter = null;
		System.gc();
	}
	
	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		hidePageLabel();
		
		if(twoPageLandscape) {
			float scaleValue = pageView.getScaleValue();
		
			Log.v("scale", String.valueOf(scaleValue));
			boolean portrait = false;
			if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if(zoomScale == 1) {
					// Example for a 1080x1920 screen and a 612x792 page: pageRatio = 1080*792/612
					// ≈ 1397.6. With a stored displayHeight of 1920, a new height of 1080 and a
					// page view 1800 px tall, nHeight = 1080-(1920-1800) = 960, so zoomScale ≈
					// 1.456.
					PointF size = (PointF) pageAdapter.pointSizes.get(0);
					float pageRatio = (Math.min(screenWidth, screenHeightPixels) * size.y) / size.x;
					
					DisplayMetrics metrics = new DisplayMetrics();
					Display def = getWindowManager().getDefaultDisplay();
					def.getMetrics(metrics);		
					int displayHeightTemp = metrics.heightPixels;
					
					int min = Math.min(displayHeight, displayHeightTemp);
					int max = Math.max(displayHeight, displayHeightTemp);
		
					float nHeight = min - (max - pageView.getHeight());
					zoomScale = pageRatio / nHeight;
				}
				// Only a zoomed-in scale is carried over; at 1 or below it is left alone, and the
				// later step raises it to 1 anyway.
				if(scaleValue > 1) {
					scaleValue *= zoomScale;
				}
				portrait = true;
			} else {
				PointF size = (PointF) pageAdapter.pointSizes.get(0);
				// The page width is halved here, so the ratio doubles. The same 1080 px and
				// 612x792 page give 1080*792/306 ≈ 2795.3, and with a page view 1800 px tall
				// zoomScale ≈ 1.553, which then divides the scale.
				float pageRatio = (Math.min(screenWidth, screenHeightPixels) * size.y) / (size.x /2f);
				zoomScale = pageRatio / pageView.getHeight();
				
				if(scaleValue > 1) {
					scaleValue = scaleValue / zoomScale;
				}
				portrait = false;
			}
			final float scale;
			
			// Ensure that scale is 1 or larger
			if(scaleValue < 1) {
				scale = 1;
			} else {
				scale = scaleValue;
			}
			pageAdapter.document = document;
			// The flag passed is true in the landscape branch and false otherwise. The 50 ms delay
			// lets the rotation settle before the layout is adjusted with the clamped scale.
			new android.os.Handler().postDelayed( new LayoutAdjuster(this, scale, portrait), 50);
		}

		pageView.post(new ScrollTask(pageView, 0));
		// One scroll task runs at once and a second runs one second later, both queued on the page
		// view.
		pageView.postDelayed(new ScrollTask(pageView, 1), 1000);
		
		runOnUiThread(new androidx.activity.b_2(23, this));
		thumbnailAdapter.refresh();
		super.onConfigurationChanged(newConfig);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			Log.v("savedInstanceState", "not null");
		}
		
		Intent intent = this.getIntent();
		PdfCore core = null;
		// Only a view intent that carries data opens a document. Media-store file URIs are first
		// turned into a path through their "_data" column, and the URI stays as it was if the
		// cursor is empty.
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			Uri uri = intent.getData();
			if (uri != null) {
				if (uri.toString().startsWith("content://media/external/file")) {
					ContentResolver contentResolver = getContentResolver();
					if (contentResolver != null) {
						Cursor cursor = contentResolver.query(uri, new String[] { "_data" }, null, null, null);
						if (cursor != null) {
							if (cursor.moveToFirst())
								uri = Uri.parse(cursor.getString(0));
							cursor.close();
						}
					}
				}
				
				String path = Uri.decode(uri.getEncodedPath());
				Log.d("PdfActivity", "Trying to open " + path);
				// Any Throwable from opening leaves core null, which makes the activity finish
				// below instead of crashing.
				try {
					core = new PdfCore(path, this);
					this.document = core;
				} catch (Throwable e) {
					Log.e("PdfActivity", "get core failed", e);
					core = null;
				}
			}
		}
		
		this.document = core;
		if (this.document == null) {
			finish();
			return;
		}
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if(bundle.containsKey("isLandscapeTwoPage")) {
				twoPageLandscape = bundle.getBoolean("isLandscapeTwoPage");
			}
		}
		
		// A single page cannot be paired, so two-page mode is turned off whatever the extra said.
		if(this.document.getPageCount() == 1) {
			twoPageLandscape = false;
		}
		
		int orientation = this.getResources().getConfiguration().orientation;
		
		if (core != null) {
			// Set up the page view and its adapter.
			ReaderGestureHandler pageView = this.pageView = new ReaderGestureHandler(this, this, 0);
			
			pageAdapter = new PageGridAdapter(this, core);
			
			pageView.setAdapter(pageAdapter);
			
			// Inflated with no parent; it supplies the preview bar holder, the message view and
			// the page label found below.
			buttonsView = (View)getLayoutInflater().inflate(R.layout.jreader_buttons, null);
			
			toolbarController = new r_2(this, buttonsView, this);

			previewBarHolder = (FrameLayout)buttonsView.findViewById(R.id.PreviewBarHolder);
			messageView = (TextView)buttonsView.findViewById(R.id.TextViewMessage);
			pageLabel = (LinearLayout)buttonsView.findViewById(R.id.LayoutPageLabel);
			thumbnailList = new PreviewBarView(this);
			// Orientation 0 with no reversal gives a left-to-right horizontal strip of thumbnails.
			thumbnailList.setLayoutManager(new LinearLayoutManager(this, 0, false));
			FrameLayout.LayoutParams listParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			thumbnailList.setLayoutParams(listParam);
			
			thumbnailAdapter = new PreviewPagerAdapter(this, core, new DispatchAdapter(8, this));
			thumbnailList.setAdapter(thumbnailAdapter);
			previewBarHolder.addView(thumbnailList);

			// The preview bar starts hidden; toggleButtons slides it in from below by its own
			// height.
			previewBarHolder.setVisibility(View.INVISIBLE);

			// Show the first page.
			pageView.setDisplayedViewIndex(startPage);

			// Set the page view and the buttons as the main view of this activity.
			RelativeLayout main = new RelativeLayout(this);
			main.addView(pageView);
			main.addView(buttonsView);
			main.setBackgroundResource(R.drawable.pdfreader_bg);
			{
				// The action-bar setup runs only when a host is returned, and it casts that host
				// to ActionBarDelegate.
				ActionBarHost delegate = m();
				if(null != delegate) {
					ActionBarDelegate pdfReaderDelegate = (ActionBarDelegate)delegate;
					
					View custom = LayoutInflater.from(pdfReaderDelegate.bar.getThemedContext())
							.inflate(R.layout.jreader_titlebar, null, false);
					pdfReaderDelegate.bar.setCustomView(custom);
					// All three title-bar buttons share one listener type and toolbar controller,
					// told apart by the codes 0, 1 and 2.
					custom.findViewById(R.id.ImageButton_Thumbnails).setOnClickListener(new PageNavClickListener(toolbarController, 0));
					custom.findViewById(R.id.ImageButton_Previous).setOnClickListener(new PageNavClickListener(toolbarController, 1));
					custom.findViewById(R.id.ImageButton_Next).setOnClickListener(new PageNavClickListener(toolbarController, 2));
					// Turn on the custom view display option (0x10).
					pdfReaderDelegate.bar.setDisplayOptions(0x10, 0x10);
					Drawable gradient = getResources().getDrawable(R.drawable.jreader_gradient_bg);
					pdfReaderDelegate.bar.setBackgroundDrawable(gradient);
				}
			}
			setContentView(main);
		
			Point size = new Point();
			WindowManager w = (WindowManager)getSystemService(Context.WINDOW_SERVICE);

			if(w != null){
				Display d = w.getDefaultDisplay();
				DisplayMetrics metrics = new DisplayMetrics();
				d.getRealMetrics( metrics );
				// getRealMetrics gives the full display size, including system decorations. If no
				// window manager is available, size stays at 0x0.
				size = new Point((int)metrics.widthPixels, (int)metrics.heightPixels);
			}
			
			// Width goes into screenHeightPixels and height into screenWidth. Their only use is
			// through Math.min in onConfigurationChanged, so the order does not change that
			// result.
			screenWidth = size.y;
			screenHeightPixels = size.x;
		
			DisplayMetrics metrics = new DisplayMetrics();
			Display def = getWindowManager().getDefaultDisplay();
			def.getMetrics(metrics);
			// The usable height, without decorations, at creation time. It is the baseline the
			// landscape zoom calculation compares the post-rotation height against.
			displayHeight = metrics.heightPixels;
			
			// An optional "name" extra becomes the title through the overridden setTitle.
			String mSub = getIntent().getStringExtra("name");
			if(mSub != null){
				this.setTitle(mSub);
			}
		}
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Cancelling the pending hide timer stops its task from firing after the activity is gone.
		if (hideTimer != null) {
			hideTimer.cancel();
		}
		if (toolbarController != null && toolbarController.d != null) {
			((Timer) toolbarController.d).cancel();
		}
		if (this.document != null) {
			this.document.close();
		}
		
		this.document = null;
		if(thumbnailAdapter != null){
			thumbnailAdapter.cache.clear();
			thumbnailAdapter.placeholder.recycle();
		}
		this.thumbnailAdapter = null;
		System.gc();
	}
	
	public final void hideButtons() {
		if (buttonsVisible) {
			// Slides the preview bar down by its own height over 200 ms.
			TranslateAnimation anim = new TranslateAnimation(0, 0, 0, previewBarHolder.getHeight());
			anim.setDuration(200);
			anim.setAnimationListener(new ViewVisibilityListener(this, 1));
			previewBarHolder.startAnimation(anim);
			buttonsVisible = false;
		}
	}
	
	public final void toggleButtons() {
		if (!buttonsVisible) {
			if(document != null){
				if(thumbnailAdapter != null){
					thumbnailAdapter.refresh();
				}
				buttonsVisible = true;
				if(hideTimer != null){
					hideTimer.cancel();
				}
				// Any earlier timer is cancelled first, so only one auto-hide is ever pending; it
				// fires after 3 seconds.
				hideTimer = new Timer();
				hideTimer.schedule(new ReaderTimerTask(this, 0), 3000);
				syncPageState();
				TranslateAnimation anim = new TranslateAnimation(0, 0, previewBarHolder.getHeight(), 0);
				anim.setDuration(200);
				anim.setAnimationListener(new ViewVisibilityListener(this, 0));
				previewBarHolder.startAnimation(anim);
			}
			// This runs even when no document is loaded, so the toolbar timer is cancelled
			// whenever the controls are asked to show.
			Timer toolbarTimer = (Timer) toolbarController.d;
			if(toolbarTimer != null){
				toolbarTimer.cancel();
			}
		} else {
			hideButtons();
		}
	}
	
	public final void syncPageState() {
		pageView.getDisplayedViewIndex();
		
		if (thumbnailList.getChildCount() > 0 && 
				thumbnailList.getChildAt(0).getMeasuredWidth() > 0) {
			// The preview bar has been measured at least once.
		}
	}
	
	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		toolbarController.l();
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public final void setTitle(CharSequence title) {
		// Needs the title view to be findable through the window when called, which is why
		// onCreate calls it only after setContentView and the action-bar setup. The view two
		// levels up gets the gradient background.
		TextView titleView = (TextView) this.findViewById(R.id.TextView01_TitleBar);
		ViewGroup parent = (ViewGroup)titleView.getParent();
		View grandParent = (View)parent.getParent();
		grandParent.setBackgroundResource(R.drawable.jreader_gradient_bg);
		titleView.setText(title);
	}
}
