/*
 * Routes a WebView's WebViewClient callbacks in one of two modes chosen at construction. In mode
 * 0, five callbacks go to a WebViewClientDelegate when one is set: onPageFinished,
 * onReceivedHttpError, onReceivedSslError, the request form of onReceivedError and the request
 * form of shouldOverrideUrlLoading. The delegate's default methods return through the call*
 * methods to the stock WebViewClient code, and every other callback runs the stock code directly.
 * In mode 1 the owner is a PrintDialogActivity: a finished print dialog page gets script injected,
 * and string-URL navigation is either loaded in place or handed to a scanning intent. The public
 * mode and delegate fields must agree, because each branch casts delegate to its own mode's type.
 */
package app.core;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalnolin.jreader.activity.PrintDialogActivity;

public final class AppContext extends WebViewClient {
    // 0: forwards to a WebViewClientDelegate, 1: drives the print dialog of a PrintDialogActivity
    public int mode = 0;
    /**
     * Held as Object so one field serves both modes. Mode 0 casts it to WebViewClientDelegate and
     * the mode 1 scan path casts it to PrintDialogActivity, so a mismatched type raises
     * ClassCastException at the first cast that runs.
     */
    public Object delegate;

    /**
     * Leaves mode 0 with a null delegate, so every callback uses the stock WebViewClient behaviour
     * until the public fields are set.
     */
    public AppContext() {
    }

    /**
     * A null delegate is accepted; the five routed callbacks then fall back to the superclass.
     */
    public AppContext(WebViewClientDelegate delegate) {
        this();
        this.mode = 0;
        this.delegate = delegate;
    }

    /**
     * The activity is the target of the scan intent in the String form of
     * shouldOverrideUrlLoading.
     */
    public AppContext(PrintDialogActivity activity) {
        this();
        this.mode = 1;
        this.delegate = activity;
    }

    /**
     * The int argument is ignored, so this behaves exactly like the single-argument print
     * constructor.
     */
    public AppContext(PrintDialogActivity activity, int unused) {
        this(activity);
    }

    /**
     * The call* methods run the superclass code directly and skip this class's overrides.
     * WebViewClientDelegate defaults use them to fall back, because calling the override instead
     * would dispatch back to the delegate and recurse.
     */
    public final void callPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    public final void callReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    public final void callReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        super.onReceivedHttpError(view, request, response);
    }

    public final void callReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    /**
     * The superclass request overload calls the String overload with the request's URL, and that
     * overload is overridden below, so this path still passes through its mode check.
     */
    public final boolean callShouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
    }

    /**
     * Whatever the mode and whether or not a delegate is set, only the superclass runs here; the
     * same holds for every callback below that is not among the five routed ones.
     */
    @Override
    public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (this.mode == 0) {
            // The cast runs before the null test, so in mode 0 a delegate of another type throws
            // here.
            if (!((WebViewClientDelegate)this.delegate == null)) {
                super.doUpdateVisitedHistory(view, url, isReload);
            } else {
                super.doUpdateVisitedHistory(view, url, isReload);
            }
        } else {
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    @Override
    public final void onFormResubmission(WebView view, Message dontResend, Message resend) {
        if (this.mode == 0) {
            if (!((WebViewClientDelegate)this.delegate == null)) {
                super.onFormResubmission(view, dontResend, resend);
            } else {
                super.onFormResubmission(view, dontResend, resend);
            }
        } else {
            super.onFormResubmission(view, dontResend, resend);
        }
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        if (this.mode == 0) {
            if (!((WebViewClientDelegate)this.delegate == null)) {
                super.onLoadResource(view, url);
            } else {
                super.onLoadResource(view, url);
            }
        } else {
            super.onLoadResource(view, url);
        }
    }

    @Override
    public final void onPageCommitVisible(WebView view, String url) {
        if (this.mode == 0) {
            if (!((WebViewClientDelegate)this.delegate == null)) {
                super.onPageCommitVisible(view, url);
            } else {
                super.onPageCommitVisible(view, url);
            }
        } else {
            super.onPageCommitVisible(view, url);
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Mode 0 hands the event to the delegate, whose default calls callPageFinished; mode 1
        // never calls the superclass for this event.
        if (this.mode == 0) {
            WebViewClientDelegate clientDelegate = (WebViewClientDelegate)this.delegate;
            if (!(clientDelegate == null)) {
                clientDelegate.onPageFinished(this, view, url);
            } else {
                super.onPageFinished(view, url);
            }
        } else {
            // Only an exact match on the print dialog page URL triggers injection, so a URL with a
            // query string, a fragment or any other page gets no script.
            if ("https://www.google.com/cloudprint/dialog.html".equals(url)) {
                // Reads type, title, content and encoding from the window.AndroidPrintDialog
                // object, builds a print document in the page and installs it; this is queued
                // ahead of the message listener.
                view.loadUrl("javascript:printDialog.setPrintDocument(printDialog.createPrintDocument(window.AndroidPrintDialog.getType(),window.AndroidPrintDialog.getTitle(),window.AndroidPrintDialog.getContent(),window.AndroidPrintDialog.getEncoding()))");
                // Adds a window message listener that passes each message's data to
                // window.AndroidPrintDialog.onPostMessage; the final false registers it for the
                // bubbling phase.
                view.loadUrl("javascript:window.addEventListener('message',function(evt){window.AndroidPrintDialog.onPostMessage(evt.data)}, false)");
            }

        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (this.mode == 0) {
            if (!((WebViewClientDelegate)this.delegate == null)) {
                super.onPageStarted(view, url, favicon);
            } else {
                super.onPageStarted(view, url, favicon);
            }
        } else {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public final void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        if (this.mode == 0) {
            if (!((WebViewClientDelegate)this.delegate == null)) {
                super.onReceivedClientCertRequest(view, request);
            } else {
                super.onReceivedClientCertRequest(view, request);
            }
        } else {
            super.onReceivedClientCertRequest(view, request);
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (this.mode == 0) {
            if (!((WebViewClientDelegate)this.delegate == null)) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            } else {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        } else {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public final void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        if (this.mode == 0) {
            if (!((WebViewClientDelegate)this.delegate == null)) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            } else {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }
        } else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        if (this.mode == 0) {
            // Passing this AppContext lets the delegate's default call callReceivedHttpError.
            WebViewClientDelegate clientDelegate = (WebViewClientDelegate)this.delegate;
            if (!(clientDelegate == null)) {
                clientDelegate.onReceivedHttpError(this, view, request, response);
            } else {
                super.onReceivedHttpError(view, request, response);
            }
        } else {
            super.onReceivedHttpError(view, request, response);
        }
    }

    @Override
    public final void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        if (this.mode == 0) {
            if (!((WebViewClientDelegate)this.delegate == null)) {
                super.onReceivedLoginRequest(view, realm, account, args);
            } else {
                super.onReceivedLoginRequest(view, realm, account, args);
            }
        } else {
            super.onReceivedLoginRequest(view, realm, account, args);
        }
    }

    /**
     * Without a delegate override, the superclass default cancels the load through the handler, in
     * mode 1 as well.
     */
    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (this.mode == 0) {
            WebViewClientDelegate clientDelegate = (WebViewClientDelegate)this.delegate;
            if (!(clientDelegate == null)) {
                clientDelegate.onReceivedSslError(this, view, handler, error);
            } else {
                super.onReceivedSslError(view, handler, error);
            }
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public final void onScaleChanged(WebView view, float oldScale, float newScale) {
        if (this.mode == 0) {
            if (!((WebViewClientDelegate)this.delegate == null)) {
                super.onScaleChanged(view, oldScale, newScale);
            } else {
                super.onScaleChanged(view, oldScale, newScale);
            }
        } else {
            super.onScaleChanged(view, oldScale, newScale);
        }
    }

    @Override
    public final void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        if (this.mode == 0) {
            if (!((WebViewClientDelegate)this.delegate == null)) {
                super.onTooManyRedirects(view, cancelMsg, continueMsg);
            } else {
                super.onTooManyRedirects(view, cancelMsg, continueMsg);
            }
        } else {
            super.onTooManyRedirects(view, cancelMsg, continueMsg);
        }
    }

    @Override
    public final void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        if (this.mode == 0) {
            if (!((WebViewClientDelegate)this.delegate == null)) {
                super.onUnhandledKeyEvent(view, event);
            } else {
                super.onUnhandledKeyEvent(view, event);
            }
        } else {
            super.onUnhandledKeyEvent(view, event);
        }
    }

    /**
     * The superclass returns null, which lets the WebView fetch the resource itself in every mode.
     */
    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (this.mode == 0) {
            return (WebViewClientDelegate)this.delegate == null ? super.shouldInterceptRequest(view, request) : super.shouldInterceptRequest(view, request);
        } else {
            return super.shouldInterceptRequest(view, request);
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (this.mode == 0) {
            return (WebViewClientDelegate)this.delegate == null ? super.shouldInterceptRequest(view, url) : super.shouldInterceptRequest(view, url);
        } else {
            return super.shouldInterceptRequest(view, url);
        }
    }

    /**
     * The superclass returns false, so key events always reach the WebView.
     */
    @Override
    public final boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        if (this.mode == 0) {
            return (WebViewClientDelegate)this.delegate == null ? super.shouldOverrideKeyEvent(view, event) : super.shouldOverrideKeyEvent(view, event);
        } else {
            return super.shouldOverrideKeyEvent(view, event);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Mode 0 returns the delegate's decision; with no delegate, the superclass call lands in
        // the String overload below, which also yields false.
        if (this.mode == 0) {
            WebViewClientDelegate clientDelegate = (WebViewClientDelegate)this.delegate;
            return clientDelegate == null ? super.shouldOverrideUrlLoading(view, request) : clientDelegate.shouldOverrideUrlLoading(this, view, request);
        } else {
            // In mode 1 the superclass forwards to the String overload below, so print-mode
            // navigation is decided there.
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (this.mode == 0) {
            // Mode 0 never consults the delegate here; the platform default returns false and the
            // WebView loads the URL itself.
            return (WebViewClientDelegate)this.delegate == null ? super.shouldOverrideUrlLoading(view, url) : super.shouldOverrideUrlLoading(view, url);
        } else if (url.startsWith("http://zxing.appspot.com")) {
            // hand QR scanning to the barcode scanner app; fall back to loading the page
            Intent intent = new Intent("com.google.zxing.client.android.SCAN");
            // Restricts the scanner to QR codes.
            intent.putExtra("SCAN_MODE", "QR_CODE_MODE");

            // The activity receives the scan result in its onActivityResult under this request
            // code.
            try {
                ((PrintDialogActivity)this.delegate).startActivityForResult(intent, 65743);
                return false;
            } catch (ActivityNotFoundException e) {
                // No activity can handle the scan intent, so the page is opened in the WebView
                // instead.
                view.loadUrl(url);
                return false;
            }
        } else {
            // Any other URL is loaded explicitly into this same WebView.
            view.loadUrl(url);
            return false;
        }
    }

    /**
     * The deprecated four-argument onReceivedError above is never routed to the delegate; only
     * this request form is.
     */
    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (this.mode == 0) {
            WebViewClientDelegate clientDelegate = (WebViewClientDelegate)this.delegate;
            if (!(clientDelegate == null)) {
                clientDelegate.onReceivedError(this, view, request, error);
            } else {
                super.onReceivedError(view, request, error);
            }
        } else {
            super.onReceivedError(view, request, error);
        }
    }
}
