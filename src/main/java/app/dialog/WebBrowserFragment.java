/*
 * Small in-app browser fragment. q0 builds back, forward and refresh toolbar buttons, sends
 * WebView client callbacks back to this fragment through an AppContext, and loads the url read
 * from I. Inside a NavigationController, the local toolbar and bar are hidden and the title goes
 * to the controller. Standalone, the bar shows the title and a close button. onPageFinished keeps
 * back and forward in step with the WebView history; the other client callbacks do nothing, and
 * URL loading is never overridden.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import app.core.AppContext;
import app.core.WebViewClientDelegate;
import app.notification.NotificationActionListener;
import app.res.ResourceCompat;

import com.zalnolin.fmslib.ui.FMSNavigationBar;
import com.zalnolin.fmslib.ui.FMSToolbar;
import com.zalnolin.fmslib.ui.FMSWebView;

import org.sccm.mobl.R;

import java.util.ArrayList;

public class WebBrowserFragment extends FMSFragment implements WebViewClientDelegate
{
	public FMSWebView webView;

	public FMSNavigationBar navigationBar;

	/**
	 * Kept as fields so onPageFinished can toggle them; both start disabled until the first page
	 * finishes.
	 */
	public ToolbarButton backButton, forwardButton;

	@Override
	public View d0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.d0(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fms_simple_web_browser, container, false);

		return view;
	}

	@Override
	public void q0(View view, Bundle savedInstanceState)
	{
		navigationBar = view.findViewById(R.id.navigationBar);
		FMSToolbar toolbar = view.findViewById(R.id.toolbar);

		Context context = O();

		// Without a context no toolbar buttons are built, and backButton and forwardButton stay
		// null.
		if (context != null) {
			Drawable icon;
			ToolbarButton button;
			ArrayList<ToolbarButton> items = new ArrayList<>();

			icon = ResourceCompat.getDrawable(context.getResources(), R.drawable.ic_arrow_back_black_24dp, null);
			button = new ToolbarButton(context, icon,
					new NavButtonListener(this, 0));
			backButton = button;
			backButton.setEnabled(false);
			items.add(backButton);

			icon = ResourceCompat.getDrawable(context.getResources(), R.drawable.ic_arrow_forward_black_24dp, null);
			button = new ToolbarButton(context, icon,
					new NavButtonListener(this, 1));
			forwardButton = button;
			forwardButton.setEnabled(false);
			items.add(forwardButton);

			icon = ResourceCompat.getDrawable(context.getResources(), R.drawable.ic_refresh_black_24dp, null);
			button = new ToolbarButton(context, icon,
					new NavButtonListener(this, 2));
			items.add(button);

			toolbar.setItems(items);
		}

		webView = view.findViewById(R.id.webView);

		AppContext client = new AppContext(this);
		webView.setWebViewClient(client);

		String url = null, title = null;
		// Missing arguments or a missing url leave the view without a page, and a missing title
		// becomes empty.
		if (I != null) {
			url = I.getString("url");
			title = I.getString("title");

			if (url != null) {
				webView.loadUrl(url);
			}
		}
		if (title == null) {
			title = "";
		}

		NavigationController controller = getNavigationController();
		if (controller != null) {
			toolbar.setVisibility(View.GONE);
			navigationBar.setVisibility(View.GONE);

			items = toolbar.getItems();

			setTitle2(title);
			controller.runChromeAnimation(false, false);
			// The visibility task is queued on the UI thread after the chrome animation call.
			controller.runOnUiThread(new VisibilityTask(1, controller, false, false));
		} else {
			navigationBar.setTitle(title);

			final Context fContext = context;
			final ArrayList<ToolbarButton> fItems = new ArrayList<>();
			Drawable icon;
			ToolbarButton button;

			icon = ResourceCompat.getDrawable(context.getResources(), R.drawable.fms_x, null);
			// The close button uses NotificationActionListener code 2 with this fragment and the
			// context.
			button = new ToolbarButton(fContext, icon, new NotificationActionListener(this, 2, fContext));
			fItems.add(button);

			navigationBar.setRightItems(fItems);
		}

		// super.q0 runs last, after every view is wired.
		super.q0(view, savedInstanceState);
	}

	@Override
	public boolean shouldOverrideUrlLoading(AppContext client, WebView view, WebResourceRequest request)
	{
		// Returning false lets the WebView load every URL itself.
		return false;
	}

	@Override
	public void onReceivedError(AppContext client, WebView view, WebResourceRequest request,
			WebResourceError error)
	{
	}

	@Override
	public void onReceivedSslError(AppContext client, WebView view, SslErrorHandler handler, SslError error)
	{
	}

	@Override
	public void onReceivedHttpError(AppContext client, WebView view, WebResourceRequest request,
			WebResourceResponse response)
	{
	}

	@Override
	public void onPageFinished(AppContext client, WebView view, String url)
	{
		// Each finished page updates both buttons from the WebView's history, for example enabling
		// back after the first link is followed.
		backButton.setEnabled(view.canGoBack());
		forwardButton.setEnabled(view.canGoForward());
	}
}
