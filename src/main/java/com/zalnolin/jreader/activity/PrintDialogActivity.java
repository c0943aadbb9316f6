/*
 * Shows a print dialog page in a web view with JavaScript enabled and a bridge object exposed to
 * it under the name "AndroidPrintDialog". It reads an optional "partNum" extra, and when a scan
 * result comes back it loads it only if it starts with the print service's address prefix.
 */
package com.zalnolin.jreader.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalnolin.fmslib.ui.FMSWebView;

import app.core.AppContext;

import app.reader.PrintBridge;

import org.sccm.mobl.R;

public class PrintDialogActivity extends Activity {
	public Intent printIntent;
	public FMSWebView webView;
	public int partNumber = 0;
	
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
 	   // Only this request code with RESULT_OK is handled; every other result is ignored.
 	   if (requestCode == 65743) {
           if (resultCode == RESULT_OK) {
               String contents = intent.getStringExtra("SCAN_RESULT");
               if (contents != null && contents.startsWith("https://www.google.com/cloudprint/")) {
                   webView.loadUrl(contents);
               }
           }
       }
    }
    
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setup layout
		setContentView(R.layout.jreader_print_dialog);
		this.webView = (FMSWebView) this.findViewById(R.id.webview);
		
		// Get intent and part number
		this.printIntent = this.getIntent();
		
		// Without the extra, partNumber stays 0.
		if (this.getIntent().getExtras() != null) {
			if (this.getIntent().getExtras().containsKey("partNum")) {
				this.partNumber = this.getIntent().getExtras().getInt("partNum");
			}
		}
		
		// Setup webView
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.setWebViewClient(new AppContext(this, 0));
		// Scripts in the loaded page reach the bridge through this name.
		this.webView.addJavascriptInterface(new PrintBridge(this), "AndroidPrintDialog");
		this.webView.loadUrl("https://www.google.com/cloudprint/dialog.html");
	}
}
