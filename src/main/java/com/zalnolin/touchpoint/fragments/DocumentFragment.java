package com.zalnolin.touchpoint.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.billing.PurchaseCompletionCallback;
import app.buttons.SectionListener;
import app.dispatch.ActionContext;
import app.dispatch.TaskDispatcher;
import app.preview.BarTimer;
import app.touchpoint.document.TouchpointDocument;
import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.CacheLoaderThread;
import com.zalnolin.touchpoint.model.LibraryManager;
import com.zalnolin.touchpoint.model.NamedRef;
import com.zalnolin.touchpoint.model.TPCategory;
import com.zalnolin.touchpoint.net.RequestFactory;
import network.Connectivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.sccm.mobl.R;

/**
 * Library home of the document manager layout (AppState.useLibrary off): a header with the
 * library's photo and title, then one row per visible root category. A row opens to a strip of
 * item thumbnails (or a tree list for list categories), and opening a subcategory adds a layer
 * below it (android.support.v4.media.c_2 builds the rows and layers).
 */
public class DocumentFragment extends LibraryFragment2 implements SectionListener {

    /** Read by PurchaseCompletionCallback before refreshView. */
    public static int defaultState = 0;

    /** The header title; its text goes to the toolbar once the header has scrolled away. */
    public static final class Title {
        public String text = "";
    }

    public final Title title = new Title();
    public SwipeRefreshLayout swipeRefreshLayout;
    public ScrollView scrollView;
    public LinearLayout containerView;
    public LinearLayout sectionsView;
    public ImageView imageView;
    public View progressIndicator;
    public FMSTextView titleView;
    /** The strip adapter built last; refreshed when a document's completion changes. */
    public BarTimer contentView;
    public android.support.v4.media.c_2 sectionBuilder;
    public boolean isLoading = false;
    public boolean initialScroll = true;
    public int scrollOffset = 0;
    public int scrollPosition = 0;
    public final Handler handler = new Handler();

    /** Item purchases (DocumentSectionAdapter) and category purchases (c_2), by node identifier. */
    public final LinkedHashMap purchaseCallbacks = new LinkedHashMap();
    public final LinkedHashMap pendingRequests = new LinkedHashMap();
    public Object purchasesSubscription;
    public Object completionSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_tp_document_manager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout = view.findViewById(R.id.swipeContainer);
        swipeRefreshLayout.setOnRefreshListener(new DocumentTermsListener(this));
        swipeRefreshLayout.setColorSchemeResources(R.color.tpPrimaryColor, R.color.tpSecondaryColor);
        scrollView = view.findViewById(R.id.documentManagerScrollView);
        containerView = view.findViewById(R.id.documentManagerContainer);
        sectionsView = view.findViewById(R.id.documentManagerSections);
        imageView = view.findViewById(R.id.documentManagerImage);
        progressIndicator = view.findViewById(R.id.documentManagerProgress);
        titleView = view.findViewById(R.id.documentManagerTitle);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new DocumentScrollListener(this));

        View logoutButton = view.findViewById(R.id.lancher_login_btn_logout);
        if (logoutButton != null) {
            Bundle arguments = I;
            boolean show = arguments != null && arguments.getBoolean("showLogoutButton", false);
            logoutButton.setVisibility(show ? View.VISIBLE : View.GONE);
            logoutButton.setOnClickListener(new DocumentClickListener(this, 0));
        }
        View homeButton = view.findViewById(R.id.home_button);
        if (homeButton != null) {
            homeButton.setOnClickListener(new DocumentClickListener(this, 1));
        }

        TPMainActivity activity = (TPMainActivity) O();
        if (activity != null) {
            sectionBuilder = new android.support.v4.media.c_2(activity, this, sectionsView);
        }
        if (library == null || library.getVisibleCategories().isEmpty()) {
            menuHelper.start();
        }
        // Terms version is only fetched for an authenticated session.
        if (ActionContext.getInstance().session.isAuthenticated()) {
            RequestFactory.fetchTermsVersion(new DocumentTermsListener(this));
        }
    }

    @Override
    public void onAppear(boolean animated) {
        super.onAppear(animated);
        setupBottomBar();
        ensureLibraryIsUpdated();
        if (library != null && sectionsView != null && sectionsView.getChildCount() == 0) {
            updateContent();
        }
    }

    @Override
    public void m0() {
        super.m0();
        LibraryManager.getInstance().addListener(this);
        androidx.activity.result.c_2 center = androidx.activity.result.c_2.z();
        purchasesSubscription = center.i("TPBillingClient.existingPurchasesWereUpdated", new PurchaseCompletionCallback(1, this));
        completionSubscription = center.i("TPDocumentCompletionTracker.documentCompletionStateDidChange", new ScrollOwner(this));
    }

    @Override
    public void p0() {
        androidx.activity.result.c_2 center = androidx.activity.result.c_2.z();
        center.R(purchasesSubscription);
        center.R(completionSubscription);
        // Pending purchase registrations are handed back, as in the knowledge library screen.
        for (Object key : new ArrayList<Object>(purchaseCallbacks.keySet())) {
            center.R(purchaseCallbacks.remove(key));
        }
        for (Object key : new ArrayList<Object>(pendingRequests.keySet())) {
            center.R(pendingRequests.remove(key));
        }
        super.p0();
    }

    @Override
    public void e0() {
        LibraryManager.getInstance().listeners.remove(this);
        if (menuHelper != null) {
            menuHelper.stop();
        }
        super.e0();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        this.g0 = true;
        handler.post(new DocumentRunnable(this, 0));
        // Item widths follow the screen's short side, so the rows are built again.
        updateContent();
    }

    @Override
    public void onStateChanged(boolean updated, boolean error) {
        super.onStateChanged(updated, error);
        if (O() == null) {
            return;
        }
        if (updated || error || sectionsView == null || sectionsView.getChildCount() == 0) {
            library = LibraryManager.getInstance().library;
            updateContent();
            setupBottomBar();
            if (library != null) {
                promptFavoriteLocation();
            }
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Builds the header and one row per visible root category; retried after 100 ms while the
     * library has no categories yet.
     */
    public final void updateContent() {
        TPMainActivity activity = (TPMainActivity) O();
        if (activity == null || sectionsView == null || isLoading) {
            return;
        }
        if (library == null || library.getVisibleCategories().isEmpty()) {
            handler.postDelayed(new DocumentRunnable(this, 1), 100);
            return;
        }
        isLoading = true;
        title.text = library.title != null ? library.title : library.identifier;
        titleView.setText(title.text);
        NamedRef photo = library.findItemRef("header");
        if (photo != null && photo.asset != null) {
            progressIndicator.setVisibility(View.VISIBLE);
            photo.asset.download(4, new PhotoUpdateRunnable(this, photo.asset, 0), null);
        } else {
            progressIndicator.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        }
        scrollPosition = scrollOffset;
        sectionsView.removeAllViews();
        int position = 0;
        for (Object category : library.getVisibleCategories()) {
            sectionBuilder.d((TPCategory) category, position++);
        }
        if (menuHelper != null) {
            menuHelper.hide();
        }
        // isLoading clears once the rows are laid out; the saved scroll position is restored then.
        containerView.post(new DocumentRunnable(this, 3));
        containerView.post(new ScrollRunnable(new ScrollOwner(this), 1));
    }

    /** Purchases changed: availability and locks are shown again. */
    public final void refreshView() {
        runOnUiThread(new DocumentRunnable(this, 1));
    }

    /** Pull to refresh: fetches the library index again; onStateChanged ends the spinner. */
    public final void hideProgress() {
        if (!Connectivity.isConnected()) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        LibraryManager manager = LibraryManager.getInstance();
        manager.addListener(this);
        this.ensuringLibrary = true;
        new CacheLoaderThread(manager, 0).start();
    }

    public final void handlePrimaryAction() {
        showLogoutDialog();
    }

    /** Asks an anonymous user to sign in; the action runs once signed in. */
    public final void requireAccount(Runnable action) {
        TPMainActivity activity = (TPMainActivity) getHostActivity();
        if (activity != null) {
            activity.runOnUiThread(new TaskDispatcher(activity, 28, action));
        }
    }

    /**
     * Opens a document of the category categoryId, or with no document the category itself.
     * Returns whether anything was opened, so the caller can mark the item.
     */
    public final boolean openItem(int layerIndex, TouchpointDocument document, String categoryId) {
        TPMainActivity activity = (TPMainActivity) O();
        if (activity == null) {
            return false;
        }
        activity.openDocument(document, categoryId, null);
        return true;
    }

    /** Opens the row of the category's root category and scrolls to it. */
    @Override
    public final void showCategory(TPCategory category) {
        TPCategory root = category;
        while (root.parentCategory() != null) {
            root = root.parentCategory();
        }
        View header = sectionsView != null ? sectionsView.findViewWithTag(root.identifier()) : null;
        if (header == null) {
            return;
        }
        View contents = ((View) header.getParent()).findViewById(R.id.category_contents_root);
        if (contents.getVisibility() != View.VISIBLE) {
            sectionBuilder.a(header, contents, root);
        }
    }
}
