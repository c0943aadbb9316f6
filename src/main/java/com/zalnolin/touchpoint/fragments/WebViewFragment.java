/*
 * Shows a document in a web view and connects the page to the rest of the app. onViewCreated
 * configures the view and loads either the urlToShow argument or a URL derived from the document.
 * The page and chrome client forwarders then call back into this fragment for link routing,
 * progress, geolocation prompts, full-screen video and file choosing. The toolbar hands over back
 * and forward buttons through addFirstItem and addLastItem. updateNavigationButtons sets their
 * enabled state from the web view's history after each navigation call and page load. The paused
 * flag is set and cleared by lifecycle callbacks, and while it is set, progress bar changes are
 * skipped.
 */
package com.zalnolin.touchpoint.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.zalnolin.fmslib.ui.FMSToolbar;
import com.zalnolin.fmslib.ui.FMSWebView;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.Asset;
import com.zalnolin.touchpoint.model.documents.TPFileDocument;
import com.zalnolin.touchpoint.model.documents.TPHTMLDocument;

import app.core.ChromeClientDelegate;
import app.core.ChromeClientForwarder;
import app.core.AppLog;
import app.core.AppContext;
import app.core.WebViewClientDelegate;
import imaging.ProxyWrapper;
import touchpoint.actions.NavigationHandler;
import touchpoint.actions.OperationType;
import touchpoint.actions.ToolbarItemContainer;
import app.dialog.ToolbarButton;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.sccm.mobl.R;

@SuppressLint({"SetJavaScriptEnabled", "InlinedApi"})
public class WebViewFragment extends DocumentDetailFragment implements NavigationHandler, ToolbarItemContainer, WebViewClientDelegate, ChromeClientDelegate {
    public FMSWebView webView;
    public FrameLayout webFrame;
    public ProgressBar progressBar;
    // Both buttons stay null until the toolbar supplies them; updateNavigationButtons skips
    // whichever is still null.
    public ToolbarButton backButton = null;
    public ToolbarButton forwardButton = null;
    // Holds the web view's pending file chooser callback from onShowFileChooser until
    // onActivityResult answers it with request code 1235.
    public ValueCallback filePathCallback;
    // While true, progress updates leave the progress bar's visibility unchanged; f0 and p0 set
    // it, and o0 clears it.
    public boolean paused;

    @Override
    public void addFirstItem(ToolbarButton button) {
        backButton = button;
    }

    @Override
    public void addLastItem(ToolbarButton button) {
        forwardButton = button;
    }

    @Override
    public void refreshItems() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1235 matches the request code that onShowFileChooser starts the chooser with.
        // parseResult yields null when the chooser is cancelled, and that null is passed on to the
        // callback as is.
        if (requestCode == 1235) {
            Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
            filePathCallback.onReceiveValue(results);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public FMSToolbar getToolbar() {
        // Looked up from rootView on every call, so the toolbar is found only after onCreateView
        // has inflated the layout.
        return rootView.findViewById(R.id.bottomToolbar);
    }

    @Override
    public boolean shouldOverrideUrlLoading(AppContext webViewClient, WebView view, WebResourceRequest request) {
        // Returning true means this fragment has handled the link and the web view will not load
        // it; false lets the web view load it.
        Uri uri = request.getUrl();
        TPMainActivity activity = (TPMainActivity) O();
        // Links the main activity recognises go to it before any scheme is examined.
        if (activity != null && TPMainActivity.isTouchpointUrl(uri)) {
            activity.handleTouchpointUrl(false, uri);
            return true;
        }

        String scheme = uri.getScheme();
        Intent intent;
        switch (scheme) {
            case "mailto":
                // The mailto address becomes a send intent. A comma-separated cc field is split
                // into an array of addresses, and the chooser lets the user pick the email app.
                MailTo mt = MailTo.parse(uri.toString());
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mt.getTo()});
                intent.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
                intent.putExtra(Intent.EXTRA_CC, mt.getCc() != null ? mt.getCc().split(",") : null);
                intent.putExtra(Intent.EXTRA_TEXT, mt.getBody());
                z0(Intent.createChooser(intent, W(R.string.tp_choose_email_client)));
                break;
            case "tel":
                intent = new Intent(Intent.ACTION_DIAL, uri);
                z0(intent);
                break;
            case "http":
            case "https":
                JSONObject metadata = document.metadata();
                // Links stay in the web view unless the document's metadata names some other
                // disposition, in which case the activity opens them in a custom tab. With no
                // metadata, or no such key, the default is webview. If the disposition differs but
                // there is no activity, the link also stays in the web view.
                String disposition = metadata != null ? metadata.optString("html-document-tapped-link-disposition", "webview") : "webview";
                if (!disposition.equals("webview") && activity != null) {
                    activity.openInCustomTab(uri);
                    return true;
                }
                return false;
            case "zoomus":
                // This link is consumed even when no installed app can open it, so the web view
                // never tries to load this scheme.
                intent = new Intent(Intent.ACTION_VIEW, uri);
                // Ensure that the intent can be sent and then send it
                if (activity != null) {
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        z0(intent);
                    }
                }
                return true;
            // Any other scheme is left for the web view to load.
            default:
                return false;
        }

        // Reached only after the mailto and tel cases, both of which consume the link.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fpe_web_layout, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (FMSWebView) rootView.findViewById(R.id.WebView_Component);
        progressBar = rootView.findViewById(R.id.progressBarLoading);

        // Without arguments, the web view gets no settings, no client and no URL; only the
        // background color and the navigation buttons below are set up.
        Bundle args = I;
        if (args != null) {
            String urlToShow = args.getString("urlToShow");
            String title = args.getString("title");
            if (title == null) {
                title = "";
            }
            setTitle2(title);

            // Fall back to the document's URL when none was passed
            if (urlToShow == null) {
                urlToShow = getDocumentUrl();
            }
            if (!paused && progressBar.getVisibility() == ProgressBar.GONE) {
                progressBar.setVisibility(ProgressBar.VISIBLE);
            }

            // Set webview settings
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(false);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);

            // Apply delegate to web view
            webView.setWebViewClient(new AppContext(this));

            // The chrome client, and with it the progress, geolocation, full-screen and file
            // chooser callbacks, is attached only when there is a URL to load. An empty URL just
            // hides the progress bar unless paused.
            if (urlToShow.length() > 0) {
                webView.setWebChromeClient(new ChromeClientForwarder(this));
                webView.loadUrl(urlToShow);
            } else {
                if (!paused) progressBar.setVisibility(ProgressBar.GONE);
            }
        }

        // Set the background color of the web frame
        webFrame = rootView.findViewById(R.id.Frame_layout_web);
        FragmentActivity activity = O();
        if (activity != null) {
            webFrame.setBackgroundColor(q0.d_2.a(activity, R.color.tp_audio_bg));
        }

        // Buttons that are already registered take their enabled state from the new web view's
        // history.
        updateNavigationButtons();
    }

    @Override
    public void share(Object sender) {
        // Shares the document's address as plain text, with its title as the subject. This is the
        // same URL the viewer loads when no urlToShow argument is given.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, getDocumentUrl());
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, document.title());
        z0(Intent.createChooser(shareIntent, W(R.string.fms_share)));
    }

    @Override
    public void onProgressChanged(ChromeClientForwarder forwarder, WebView web, int progress) {
        // At 100, the bar is hidden only once the web view reports a URL. Any lower value shows
        // the bar again if it was hidden, so a new navigation brings it back. Neither happens
        // while paused.
        if (progress == 100) { // 100%
            if (web.getUrl() != null && !paused) {
                progressBar.setVisibility(ProgressBar.GONE);
            }
        } else {
            if (!paused && progressBar.getVisibility() == ProgressBar.GONE) {
                progressBar.setVisibility(ProgressBar.VISIBLE);
            }
        }
    }

    // Builds the URL to display. An HTML document gives its own URL. A file document gives a
    // hosted viewer address: the asset's location is built as base URI, then folder, then file
    // name, and is percent-encoded into the url query parameter. Any other document type yields
    // null.
    public String getDocumentUrl() {
        if (document instanceof TPHTMLDocument) {
            return ((TPHTMLDocument) document).documentURL().toString();
        } else if (document instanceof TPFileDocument) {
            Asset a = document.content();
            String host = "http://drive.google.com/viewerng/viewer?embedded=true";
            String documentUrl = Uri.withAppendedPath(Uri.withAppendedPath(a.library.assetBaseUri, a.folder), a.fileName).toString();
            Uri.Builder uriBuilder = Uri.parse(host).buildUpon();
            uriBuilder.appendQueryParameter("url", documentUrl);
            return uriBuilder.build().toString();
        } else {
            return null;
        }
    }

    @Override
    public void goBack() {
        webView.goBack();
        updateNavigationButtons();
    }

    @Override
    public void goForward() {
        webView.goForward();
        updateNavigationButtons();
    }

    @Override
    public void reload() {
        webView.reload();
        updateNavigationButtons();
    }

    @Override
    public void k0() {
        super.k0();
        // Pause the web view along with the fragment
        webView.onPause();
    }

    @Override
    public void m0() {
        super.m0();
        // Resume the web view along with the fragment
        webView.onResume();
    }

    @Override
    public void f0() {
        paused = true;
        super.f0();
    }

    @Override
    public void p0() {
        paused = true;
        super.p0();
    }

    @Override
    public void o0() {
        paused = false;
        super.o0();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        g0 = true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(ChromeClientForwarder forwarder, String origin, GeolocationPermissions.Callback callback) {
        // Ask the user before granting geolocation to the origin, without retaining the decision
        final String requestingOrigin = origin;
        final GeolocationPermissions.Callback permissionCallback = callback;
        FragmentActivity activity = O();
        // With no activity to host a dialog, the request is denied at once. Each dialog path,
        // including cancelling with back or an outside tap, answers the callback once, so the page
        // is never left waiting.
        if (activity == null) {
            permissionCallback.invoke(requestingOrigin, false, false);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(requestingOrigin + " would like to use your location.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissionCallback.invoke(requestingOrigin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissionCallback.invoke(requestingOrigin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        permissionCallback.invoke(requestingOrigin, false, false);
                    }
                })
                .show();
    }

    @Override
    public void onShowCustomView(ChromeClientForwarder forwarder, View view, WebChromeClient.CustomViewCallback callback) {
        FragmentActivity activity = O();
        if (activity instanceof TPMainActivity) {
            ((TPMainActivity) activity).enterFullScreenVideo(view, callback);
        }
    }

    @Override
    public void onHideCustomView(ChromeClientForwarder forwarder) {
        FragmentActivity activity = O();
        if (activity instanceof TPMainActivity) {
            ((TPMainActivity) activity).exitFullScreenVideo();
        }
    }

    @Override
    public void onPageFinished(AppContext chromeClient, WebView webView, String url) {
        updateNavigationButtons();
    }

    @Override
    public boolean onShowFileChooser(ChromeClientForwarder forwarder, WebView view, ValueCallback filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Without an activity, it returns false, which tells the web view that no chooser was
        // shown.
        if (O() != null) {
            try {
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                String[] types = fileChooserParams.getAcceptTypes();
                Intent[] intentArray = {};
                Set<String> acceptedTypes = new HashSet<>();
                for (String type : types) {
                    // Accept types are treated as file extensions with a leading dot removed, so
                    // .pdf becomes pdf and maps to application/pdf. Types the map does not
                    // recognise are left out of the accepted list.
                    String mimeType = mimeTypeMap.getMimeTypeFromExtension(type.replaceFirst("\\.", ""));
                    if (mimeType != null) {
                        acceptedTypes.add(mimeType);
                    }
                }

                Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                getContentIntent.setType("*/*");
                getContentIntent.putExtra(Intent.EXTRA_MIME_TYPES, acceptedTypes.toArray(new String[0]));

                // Stored before launching so that onActivityResult can answer it. If launching
                // throws, the error is logged and false is returned.
                this.filePathCallback = filePathCallback;

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, getContentIntent);
                CharSequence title = fileChooserParams.getTitle();
                if (title != null) {
                    chooserIntent.putExtra(Intent.EXTRA_TITLE, title);
                }
                // No extra initial intents are added, so the chooser lists only apps that answer
                // the get-content intent.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                startActivityForResult(chooserIntent, 1235);
                return true;
            } catch (Throwable t) {
                AppLog.write(1, "Failed to start activity for file chooser", t);
                return false;
            }
        } else {
            return false;
        }
    }

    // Either button may still be null. Each is enabled only when the web view has history in that
    // direction, so after the first page both start disabled.
    public void updateNavigationButtons() {
        if (backButton != null) {
            backButton.setEnabled(webView.canGoBack());
        }
        if (forwardButton != null) {
            forwardButton.setEnabled(webView.canGoForward());
        }
    }

    @Override
    public ToolbarItemContainer getContainer() {
        return this;
    }

    @Override
    public boolean hasRefresh() {
        return true;
    }

    @Override
    public ProxyWrapper getDispatcher() {
        // For HTML documents, navigate is added to the superclass's dispatcher, relying on its
        // delegate being a HashSet; other document types do not get the operation.
        ProxyWrapper dispatcher = super.getDispatcher();
        if (document instanceof TPHTMLDocument) {
            ((HashSet) dispatcher.delegate).add(OperationType.navigate);
        }
        return dispatcher;
    }
}
