/*
 * Shows the library's root categories in a pull-to-refresh list and opens the categories and
 * documents chosen from it. onCreateView inflates rootView, onViewCreated wires the list, refresh,
 * home and logout controls and acts on launch arguments, m0 registers with LibraryManager and e0
 * unregisters. When a library load finishes, onStateChanged takes LibraryManager's library and
 * calls updateListAdapter, which starts downloads for missing style assets of visible root
 * categories and counts them in pendingCount. openItem applies login, purchase and dependency
 * checks before it pushes a category screen or opens a document. Purchase callbacks are kept by
 * node identifier in pendingPurchaseCallbacks and released in p0.
 */
package com.zalnolin.touchpoint.fragments;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.background.DialogHelper;
import app.background.FragmentPresenter;
import app.buttons.ButtonListAdapterImpl;
import app.core.FMSApplication;
import app.core.AppLog;
import app.dialog.FMSFragment;
import app.dialog.NavigationController;
import app.dialog.ResultHandler;
import app.dialog.SplitFragment;
import app.dialog.StyledAlertDialog;
import app.dispatch.ActionContext;
import app.dispatch.BaseActivity;
import app.touchpoint.document.OtherDocument;
import app.touchpoint.document.TouchpointDocument;
import app.touchpoint.handlers.LoginLinkRunnable;
import billing.BillingManager;
import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.Asset;
import com.zalnolin.touchpoint.model.AnyCondition;
import com.zalnolin.touchpoint.model.ButtonStyle;
import com.zalnolin.touchpoint.model.ButtonStyleSpec;
import com.zalnolin.touchpoint.model.Channel;
import com.zalnolin.touchpoint.model.Dependency;
import com.zalnolin.touchpoint.model.LibraryManager;
import com.zalnolin.touchpoint.model.CacheLoaderThread;
import app.dispatch.TaskDispatcher;
import network.Connectivity;
import com.zalnolin.touchpoint.model.Node;
import com.zalnolin.touchpoint.model.PurchaseDependency;
import com.zalnolin.touchpoint.model.TPCategory;
import com.zalnolin.touchpoint.net.RequestFactory;
import app.session.AppState;
import util.AppPaths;
import app.view.DispatchHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONObject;
import org.sccm.mobl.R;

public class LibraryFragment extends LibraryFragment2 implements ItemSelectionListener {
    public SwipeRefreshLayout swipeRefreshLayout;
    public ListView listView;
    public ButtonListAdapterImpl listAdapter;
    /**
     * Width in dp seen at creation; onConfigurationChanged compares against it to decide whether
     * cached fitted images must be dropped.
     */
    public int screenWidthDp;
    /**
     * Taken from the "showLogoutButton" argument in onViewCreated; decides whether the logout
     * button is shown.
     */
    public boolean showLogoutButton = false;

    /**
     * Category requested by showCategory before the view existed; onAppear shows it once and
     * clears it.
     */
    public TPCategory pendingCategory = null;

    /**
     * Keyed by node identifier, holding what the purchase-completed registration returned; a later
     * open of the same node replaces the entry.
     */
    public final LinkedHashMap pendingPurchaseCallbacks = new LinkedHashMap();

    /**
     * Changed only inside the synchronized block of updateListAdapter, which adds the number of
     * assets it starts downloading.
     */
    public int pendingCount = 0;
    public View rootView;
    /**
     * Bound to the looper of the thread that creates the fragment; used for the delayed retry and
     * the configuration-change task.
     */
    public final Handler handler = new Handler();

    // Collects the not yet downloaded style assets of the visible categories, descending `level` levels.
    public static LinkedHashSet collectDocuments(Set categories, int level) {
        // LinkedHashSet keeps first-seen order and holds an asset reached from several categories
        // only once.
        LinkedHashSet assets = new LinkedHashSet();
        // Level below 1 returns an empty set. Example: level 2 reads each visible category's
        // assets and then, with level 1, those of its visible child categories, but not
        // grandchildren.
        if (level >= 1) {
            for (TPCategory category : (Set<TPCategory>) categories) {
                if (category.isVisible()) {
                    ButtonStyle style = category.getButtonStyle();
                    ButtonStyleSpec bg = style.getBackground();

                    int layer = bg.getStyle();
                    // Only background styles 2 and 3 have their text style's primary value read as
                    // an asset.
                    if (layer == 2 || layer == 3) {
                        Asset asset = (Asset) bg.getTextStyle().primary;
                        if (asset != null && !Asset.isDownloaded(asset)) {
                            assets.add(asset);
                        }
                    }

                    // The image handler may be null, in which case no image asset is added.
                    DispatchHandler adaptationStrategyHandler = style.image;
                    Asset asset = adaptationStrategyHandler != null ? (Asset) adaptationStrategyHandler.primary : null;
                    if (asset != null && !Asset.isDownloaded(asset)) {
                        assets.add(asset);
                    }

                    Asset asset2 = style.getTitle().getFont();
                    if (asset2 != null && !Asset.isDownloaded(asset2)) {
                        assets.add(asset2);
                    }

                    Asset asset3 = style.getSubtitle().getFont();
                    if (asset3 != null && !Asset.isDownloaded(asset3)) {
                        assets.add(asset3);
                    }

                    // Only nodes that are categories are descended into; documents among the
                    // visible items are skipped.
                    if (level > 1) {
                        Set set = category.visibleItems();
                        LinkedHashSet subcategories = new LinkedHashSet();
                        for (Node node : (Set<Node>) set) {
                            if (node instanceof TPCategory) {
                                subcategories.add((TPCategory) node);
                            }
                        }
                        assets.addAll(collectDocuments(subcategories, level - 1));
                    }
                }
            }
        }
        return assets;
    }

    @Override
    public final void openItem(Node node) {
        // Without metadata both the unopenable check and the login check are skipped.
        JSONObject metadata = node.metadata();
        if (metadata != null) {
            if (metadata.optBoolean("unopenable", false)) {
                return;
            }
            // Anonymous users have to log in before opening account-only items
            if (node.isAccountRequired()
                    && ((String) ActionContext.getInstance().session.authMethod).equals("anonymous")) {
                // The node travels with the runnable handed to requireLogin, and the open stops
                // here.
                requireLogin(new LoginLinkRunnable(this, 14, node));
                return;
            }
        }
        TPMainActivity activity = (TPMainActivity) getHostActivity();
        if (!node.isAvailable()) {
            // For an unavailable node a purchase dependency takes precedence: the purchase query
            // starts and a handler keyed by identifier waits for the purchase-completed event,
            // with no dialog shown.
            PurchaseDependency purchaseDependency = node.getUnsatisfiedPurchaseDependency();
            if (purchaseDependency != null) {
                BillingManager.getDefaultInstance().queryPurchase(purchaseDependency.sku, true);
                String identifier = node.identifier();
                pendingPurchaseCallbacks.put(identifier,
                        androidx.activity.result.c_2.z()
                                .i("TPBillingClient.purchaseCompleted", new ResultHandler(this, identifier, node, 2)));
                return;
            }
            Set<String> unsatisfiedDependencyNames = node.getUnsatisfiedDependencyNames();
            String format = activity.getString(R.string.tp_unsatisfied_all_of_dependency);
            // Exactly one unsatisfied name uses the single form; otherwise the all-of form is
            // used, switched to any-of only when the first unsatisfied dependency is an
            // AnyCondition.
            if (unsatisfiedDependencyNames.size() != 1) {
                // The first unsatisfied dependency decides the wording
                Iterator<Dependency> iterator = node.getDependencies().iterator();
                while (iterator.hasNext()) {
                    Dependency dependency = iterator.next();
                    if (!dependency.isSatisfied()) {
                        if (dependency instanceof AnyCondition) {
                            format = activity.getString(R.string.tp_unsatisfied_any_of_dependency);
                        }
                        break;
                    }
                }
            } else {
                format = activity.getString(R.string.tp_unsatisfied_single_dependency);
            }
            String titles = "";
            // Names with no matching node are skipped; with more than one name each title is
            // passed with a newline through h.
            for (String name : unsatisfiedDependencyNames) {
                Node dependencyNode = Node.nodeWithIdentifier(name);
                if (dependencyNode != null) {
                    titles = titles + dependencyNode.title();
                    if (unsatisfiedDependencyNames.size() != 1) {
                        titles = android.support.v4.media.b_2.h(titles, "\n");
                    }
                }
            }
            String message = String.format(format, titles);
            // The dialog shows one button with the resolved message.
            DialogHelper.showWithButton(R.string.fms_ok, 1, null,
                    new StyledAlertDialog(activity,
                            activity.getString(R.string.tp_unsatisfied_dependency_alert_title), message, 3));
            return;
        }
        if (node instanceof TPCategory) {
            TPCategory category = (TPCategory) node;
            // Presentation 1 opens the category as a document through the activity; other values
            // decide by the number of visible items.
            if (category.presentation() == 1) {
                if (activity != null) {
                    activity.openDocument(null, category.identifier(), null);
                }
            } else {
                Node[] items = (Node[]) category.visibleItems().toArray(new Node[0]);
                // Two or more items push a category screen; a single item is opened through this
                // method again, so a chain of one-item categories collapses to its last item; an
                // empty category does nothing.
                if (items.length > 1) {
                    KnowledgeCategoryFragment fragment = new KnowledgeCategoryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("categoryId", category.identifier());
                    bundle.putString("tp_twoline_top_name", W(R.string.tp_twoline_library_name));
                    fragment.y0(bundle);
                    NavigationController navigationController = getNavigationController();
                    if (navigationController != null) {
                        navigationController.pushFragment(fragment, true);
                    }
                } else if (items.length == 1) {
                    openItem(items[0]);
                }
            }
        } else if (node instanceof TouchpointDocument) {
            TouchpointDocument document = (TouchpointDocument) node;
            TPMainActivity mainActivity = (TPMainActivity) O();
            if (mainActivity != null) {
                mainActivity.openDocument(document, null, null);
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLog.verbose("TPKnowledgeUILibraryFragment.onViewCreated()");
        Bundle arguments = I;

        // rootView comes from onCreateView, which runs before this method.
        listView = rootView.findViewById(R.id.ppd_library_listview);

        swipeRefreshLayout = view.findViewById(R.id.swipeContainer);
        // The same TermsCallback class also receives the terms-version result further down.
        swipeRefreshLayout.setOnRefreshListener(new TermsCallback(this));

        Channel channel = this.library;
        // A missing or empty library starts the menu helper; e0 stops it.
        if (channel == null || ((TreeSet) channel.getItems()).isEmpty()) {
            menuHelper.start();
        }

        swipeRefreshLayout.setColorSchemeResources(R.color.tpPrimaryColor, R.color.tpSecondaryColor);


        if (arguments != null) {
            if (arguments.containsKey("showLogoutButton")) {
                showLogoutButton = arguments.getBoolean("showLogoutButton");
            }
            String title = arguments.getString("title");
            if (title != null) {
                setTitle2(title);
            }
            AppState appState = AppState.getInstance();
            if (arguments.containsKey("documentLocation")) {
                // Stored on the shared AppState, not on this fragment.
                appState.documentLocation = Uri.parse(arguments.getString("documentLocation"));
            }
            // The all-set dialog shows once: the argument is removed and the flag cleared, so a
            // later view creation with the same arguments does not show it again.
            if (locationPromptPending || arguments.getBoolean("showAllSetDialog", false) == true) {
                arguments.remove("showAllSetDialog");
                locationPromptPending = false;

                String title2 = W(R.string.location_dialog_youreAllSet_title);
                String message = W(R.string.location_dialog_youreAllSet_message);
                showFavoriteLocationDialog(title2, message, true);
            }
            if (arguments.containsKey("memberAvailableIds")) {
                LibraryManager.getInstance().loadAuthIds(arguments.getString("memberAvailableIds"));
            }
        }

        View button = null;
        // NoSuchFieldError is caught because the id may be absent from this build's resources; the
        // home button then stays unwired.
        try {
            button = rootView.findViewById(R.id.home_button);
        } catch (NoSuchFieldError e) {
            e.printStackTrace();
        }
        if (button != null) {
            button.setOnClickListener(new LibraryClickListener(this, 1));
        }

        try {
            FMSTextView logoutButton = rootView.findViewById(R.id.lancher_login_btn_logout);
            if (logoutButton != null) {
                if (!showLogoutButton) {
                    logoutButton.setVisibility(View.GONE);
                } else {
                    logoutButton.setVisibility(View.VISIBLE);
                }
                // Enabled in both cases, so a hidden button still has its click listener.
                logoutButton.setEnabled(true);

                logoutButton.setOnClickListener(new LibraryClickListener(this, 0));
            }
        } catch (NoSuchFieldError e) {
            // this build's resources have no logout button
        }
        if (arguments != null) {
            // A "url" argument takes precedence over "searchResult", and only touchpoint URLs are
            // passed on.
            if (arguments.containsKey("url")) {
                Uri uri = Uri.parse(arguments.getString("url"));
                TPMainActivity activity = (TPMainActivity) O();
                if (activity != null && TPMainActivity.isTouchpointUrl(uri)) {
                    activity.handleTouchpointUrl(false, uri);
                }
            } else if (arguments.containsKey("searchResult")) {
                String identifier = arguments.getString("searchResult");
                Log.d(FMSApplication.appId, "Opened with searchResult: " + identifier);
                TouchpointDocument doc = TouchpointDocument.documentWithIdentifier(identifier);
                if (doc != null) {
                    TPMainActivity activity2 = (TPMainActivity) O();
                    if (activity2 != null) {
                        activity2.openDocument(doc, null, null);
                    }
                }
            }
        }
        // Only authenticated sessions fetch the terms version.
        if (ActionContext.getInstance().session.isAuthenticated()) {
            RequestFactory.fetchTermsVersion(new TermsCallback(this));
        }

        NavigationController navigationController = getNavigationController();
        if (navigationController != null) {
            navigationController.runChromeAnimation(true, false);
        }
    }

    @Override
    public final void setTitle2(String title) {
        // Nothing happens without a navigation controller or host activity.
        if ((NavigationController) this.getNavigationController() == null) {
            return;
        }

        FragmentPresenter helper = this.getToolbarHelper();
        TPMainActivity activity = (TPMainActivity) getHostActivity();
        if (activity == null) {
            return;
        }

        Resources resources = activity.getResources();

        // Resource flags pick the title: two-line view first, then the navbar logo, otherwise
        // plain text; the first two ignore the passed title and ask the controller to redraw the
        // bar.
        if (resources.getBoolean(R.bool.tp_use_twoline_title_view)) {
            helper.customTitleView = activity.createTitleLayout(W(R.string.tp_twoline_library_top_name), W(R.string.tp_twoline_library_bottom_name));
            NavigationController controller = (NavigationController) helper.controller;
            controller.updateNavigationBar();
        } else if (resources.getBoolean(R.bool.tp_show_navbar_logo)) {
            helper.customTitleView = navbarLogo;
            NavigationController controller = (NavigationController) helper.controller;
            controller.updateNavigationBar();
        } else {
            helper.setTitle(title);
        }
        // Runs after every title choice, since the title view can change the layout height.
        resetLayoutHeight();
    }

    @Override
    public final void onAppear(boolean animated) {
        AppLog.verbose("TPKnowledgeUILibraryFragment.viewDidAppear()");
        super.onAppear(animated);

        NavigationController navigationController = getNavigationController();
        if (navigationController != null) {
            navigationController.runChromeAnimation(true, false);
        }

        // The bottom bar is rebuilt on every appearance, not only on creation.
        setupBottomBar();

        ensureLibraryIsUpdated();
        // Read into a local and cleared after showing, so a later appearance does not push the
        // same category again.
        TPCategory pendingCategory = this.pendingCategory;
        if (pendingCategory != null) {
            showCategory(pendingCategory);
            this.pendingCategory = null;
        }
    }

    public static final int DEFAULT_INT = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        AppLog.verbose("TPKnowledgeUILibraryFragment.onCreate()");
        super.onCreate(savedInstanceState);

        BaseActivity context = getHostActivity();
        if (context != null) {
            // Without a host activity the width stays 0, so the next configuration change with any
            // nonzero width clears the cached images.
            this.screenWidthDp = context.getResources().getConfiguration().screenWidthDp;
        }
    }

    @Override
    public final void showCategory(TPCategory category) {
        // Before the view exists the category is only stored; viewDidAppear calls again with it
        // pending, and only then is anything pushed.
        if (!this.viewCreated) {
            // Before the view exists the category is only stored; nothing is pushed and its
            // parents are not visited yet.
            this.pendingCategory = category;
            return;
        }
        // Ancestors are pushed first through recursion. Example: A > B > C pushes A, then B, then
        // C, all without animation; A has no parent and gets the library name as top name, while B
        // and C get their own titles.
        TPCategory parent = category.parentCategory();
        if (parent != null) {
            showCategory(parent);
        }

        KnowledgeCategoryFragment fragment = new KnowledgeCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", category.identifier());
        bundle.putString("tp_twoline_top_name", parent == null ? W(R.string.tp_twoline_library_name) : category.title());
        fragment.y0(bundle);

        NavigationController navigationController = getNavigationController();
        if (navigationController != null) {
            navigationController.pushFragment(fragment, false);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        AppLog.verbose("TPKnowledgeUILibraryFragment.onCreateView()");
        rootView = inflater.inflate(R.layout.fragment_tp_kui_library, container, false);
        return rootView;
    }

    @Override
    public final void e0() {
        AppLog.verbose("TPMainActivity.onDestroy");
        // Removes the listener added in m0 and stops the menu helper before the superclass
        // teardown.
        LibraryManager.getInstance().listeners.remove(this);
        this.menuHelper.stop();
        super.e0();
    }

    @Override
    public final void onStateChanged(boolean updated, boolean error) {
        // Clears the flag set by refreshAfterTerms, whatever the outcome.
        this.ensuringLibrary = false;
        AppLog.verbose("dataUpdateDidComplete(" + updated + ", " + error + ")");
        SplitFragment tabFragment;
        Channel channel;
        // The first completion builds the list, title, bottom bar and location prompt if an
        // activity is attached; later completions rebuild only when updated or error is true.
        if (this.listAdapter == null) {
            AppLog.verbose("TPKnowledgeUILibraryFragment.showDocumentsList()");
            if (O() != null) {
                channel = LibraryManager.getInstance().library;
                this.library = channel;
                setTitle2(channel.identifier);
                updateListAdapter();
                setupBottomBar();
                promptFavoriteLocation();
                swipeRefreshLayout.setRefreshing(false);
            }
        } else if (updated || error) {
            AppLog.verbose("TPKnowledgeUILibraryFragment.updateDocumentsList()");
            channel = LibraryManager.getInstance().library;
            this.library = channel;
            updateListAdapter();
            setupBottomBar();
            swipeRefreshLayout.setRefreshing(false);
        }

        // The spinner is stopped after every completion, including those that changed nothing.
        swipeRefreshLayout.setRefreshing(false);
        // When the tab fragment's stack is not empty but its secondary controller has no top
        // fragment, the library's location document is opened, or an OtherDocument when that
        // identifier is not a document.
        if (this.library != null && (tabFragment = getTabFragment()) != null && !tabFragment.isStackEmpty()) {
            NavigationController secondaryController;
            FMSFragment top;
            if (!tabFragment.isStackEmpty() && (secondaryController = tabFragment.secondaryController) != null) {
                top = secondaryController.getTopFragment();
            } else {
                top = null;
            }
            if (top == null) {
                Node rawNode = Node.nodeWithIdentifier(this.library.locationId);
                TouchpointDocument doc = (rawNode instanceof TouchpointDocument) ? (TouchpointDocument) rawNode : null;
                TouchpointDocument docOrEmpty = doc != null ? doc : new OtherDocument();
                TPMainActivity activity = (TPMainActivity) O();
                if (activity != null) {
                    activity.openDocument(docOrEmpty, null, null);
                }
            }
        }
    }

    public final void updateListAdapter() {
        AppLog.verbose("TPKnowledgeUILibraryFragment.setListAdapter()");
        Channel channel = this.library;
        // A null library counts the same as one with no root categories.
        boolean rootCategoriesExist = (channel != null && channel.getCategorySet().size() > 0);

        if (!rootCategoriesExist) {
            // Task 3 is posted after 100 ms to try again.
            handler.postDelayed(new LibraryFragmentTask(this, 3), 100);
        } else {
            AppLog.error("setListAdapter — rootCategoriesExist");
            Set assetsToDownload = collectDocuments(this.library.getCategorySet(), 1);
            // pendingCount is read and changed under the fragment's monitor.
            synchronized (this) {
                pendingCount += assetsToDownload.size();
                // Zero after adding means no downloads are outstanding: task 4 goes to the UI
                // thread and task 5 runs on a new thread. Example: three missing assets with a
                // count of 0 make it 3 and start three downloads, each with a task-2 callback.
                if (pendingCount == 0) {
                    runOnUiThread(new LibraryFragmentTask(this, 4));
                    new Thread(new LibraryFragmentTask(this, 5)).start();
                } else {
                    Iterator iterator = assetsToDownload.iterator();
                    while (iterator.hasNext()) {
                        Object asset = iterator.next();
                        Asset assetCasted = (Asset) asset;
                        LibraryFragmentTask cb = new LibraryFragmentTask(this, 2);
                        assetCasted.download(4, cb, null);
                    }
                }
            }
        }
    }

    /**
     * Asks an anonymous user to sign in; the action runs once signed in.
     */
    public final void requireLogin(Runnable action) {
        TPMainActivity activity = (TPMainActivity) getHostActivity();
        if (activity != null) {
            // TaskDispatcher id 28 carries the action to the activity's UI thread.
            activity.runOnUiThread(new TaskDispatcher(activity, 28, action));
        }
    }

    /**
     * Pull to refresh: fetches the library index again; onStateChanged ends the spinner.
     */
    public final void refreshAfterTerms() {
        // Offline, the spinner stops at once and no load starts.
        if (!Connectivity.isConnected()) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        LibraryManager manager = LibraryManager.getInstance();
        // Registers before the load starts so onStateChanged receives its completion; the
        // CacheLoaderThread runs on its own thread.
        manager.addListener(this);
        this.ensuringLibrary = true;
        new CacheLoaderThread(manager, 0).start();
    }

    @Override
    public final void m0() {
        super.m0();
        // Paired with the removal in e0.
        LibraryManager.getInstance().addListener(this);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        this.g0 = true;
        // Task 0 is posted to the handler on every configuration change, before the width check.
        handler.post(new LibraryFragmentTask(this, 0));

        int current = this.screenWidthDp;
        // Only a width change drops cached images: each file ending in "_fit.png" in the image
        // directory is deleted, then the adapter redraws.
        if (current != newConfig.screenWidthDp) {
            this.screenWidthDp = newConfig.screenWidthDp;
            Object[] bundles = AppPaths.getImageDirectory().listFiles();
            int length = bundles.length;
            for (int i = 0; i < length; i++) {
                Object bundleObj = bundles[i];
                File file = (File) bundleObj;

                if (file.getName().endsWith("_fit.png")) {
                    file.delete();
                }
            }
            BaseAdapter adapter = this.listAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void p0() {
        androidx.activity.result.c_2 purposeHolder = androidx.activity.result.c_2.z();
        LinkedHashMap map = this.pendingPurchaseCallbacks;
        // Iterates a copy of the keys because entries are removed from the map inside the loop;
        // each removed value is passed to R on the same instance that made the registration.
        for (Object keyObj : new ArrayList<Object>(map.keySet())) {
            String key = (String) keyObj;
            purposeHolder.R(map.remove(key));
        }
        super.p0();
    }
}
