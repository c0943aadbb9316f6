package com.zalnolin.fmslib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The library's WebView, inflated from the browser, document and print layouts.
 */
public class FMSWebView extends WebView {

    public FMSWebView(Context context) {
        super(context);
    }

    public FMSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FMSWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
