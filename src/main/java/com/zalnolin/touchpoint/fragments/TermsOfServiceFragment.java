/*
 * Shows the terms of service as a local HTML page in a web view, with a titled navigation bar and
 * a toolbar holding one accept button. onCreateView only inflates the layout. onViewCreated then
 * finds the three views, sets an AppContext built from this fragment as the web view client, loads
 * the file and builds the toolbar.
 */
package com.zalnolin.touchpoint.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.AppContext;
import app.core.WebViewClientDelegate;
import app.dialog.ClickHandler2;
import app.dialog.ToolbarButton;
import com.zalnolin.fmslib.ui.FMSNavigationBar;
import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.fmslib.ui.FMSToolbar;
import com.zalnolin.fmslib.ui.FMSWebView;
import com.zalnolin.touchpoint.model.LibraryManager;
import org.sccm.mobl.R;
import util.AppPaths;

import java.io.File;
import java.util.ArrayList;

public class TermsOfServiceFragment extends TouchpointBaseFragment implements WebViewClientDelegate {

    public static final int DEFAULT_MODE = 0;

    public FMSWebView webView;
    public FMSNavigationBar navigationBar;
    public FMSToolbar toolbar;

    /**
     * Returns true for every back press, whatever confirm is.
     */
    @Override
    public final boolean handleBackPress(boolean confirm) {
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tp_tos, container, false);

        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView = view.findViewById(R.id.webView);
        navigationBar = view.findViewById(R.id.navigationBar);
        toolbar = view.findViewById(R.id.toolbar);

        AppContext printWebViewClient = new AppContext(this);
        webView.setWebViewClient(printWebViewClient);

        LibraryManager.getInstance();
        // The page comes from a fixed file name in the app files directory and is loaded as a file
        // URI, so the file must already exist there for the page to show.
        String fileName = "terms-of-service.latest.html";
        File file = new File(AppPaths.getFilesDir(), fileName);
        Uri uri = Uri.fromFile(file);

        webView.loadUrl(uri.toString());

        // Without a context the method returns after starting the page load, so the toolbar gets
        // no items and the navigation bar no title.
        Context context = getContext();
        if (context == null) {
            return;
        }

        // The accept button is a text view that fills its toolbar slot, with centered text in the
        // primary color; its clicks go to a ClickHandler2 given 3 and this fragment.
        FMSTextView acceptButton = new FMSTextView(context, null);
        acceptButton.setText(R.string.tp_tos_accept);
        acceptButton.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        acceptButton.setGravity(Gravity.CENTER);

        acceptButton.setOnClickListener(new ClickHandler2(3, this));

        acceptButton.setTextColor(context.getResources().getColor(R.color.tpPrimaryColor));

        // A spacer on each side places the single accept item in the middle of the toolbar.
        ArrayList<ToolbarButton> items = new ArrayList<>();
        ToolbarButton acceptItem = new ToolbarButton(context, acceptButton);
        items.add(ToolbarButton.createSpacer(context));
        items.add(acceptItem);
        items.add(ToolbarButton.createSpacer(context));

        toolbar.setItems(items);

        navigationBar.setTitle(getString(R.string.tp_tos_title));
    }
}
