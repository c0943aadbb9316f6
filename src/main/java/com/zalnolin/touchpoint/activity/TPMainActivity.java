package com.zalnolin.touchpoint.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.p_2;

import app.analytics.TelemetryEventDispatcher;
import app.background.BackgroundTask;
import app.background.TaskRunnable;
import app.webservice.ActivationCodeListener;
import app.billing.StateListener;
import util.RequestBodies;
import app.common.ApiUrls;
import util.Preferences;
import app.core.FMSApplication;
import app.core.FeedbackOption;
import app.core.FeedbackTracker;
import app.core.AppLog;
import app.core.PendingRequest;
import app.dialog.FMSFragment;
import app.dialog.FMSFragmentActivity;
import app.dialog.NavigationController;
import app.dialog.RestoredFragmentObserver;
import app.dialog.SplitFragment;
import app.dispatch.ActionContext;
import app.dispatch.TaskDispatcher;
import app.downloads.DataHolder;
import billing.BillingManager;
import app.session.AppState;
import web.RequestBuilder;
import app.user.UserProfile;
import app.shared.util.NotificationParams;
import app.tasks.DelayedIntentRunnable;
import app.util.DateFormats;
import app.touchpoint.document.OtherDocument;
import app.touchpoint.document.TouchpointDocument;
import app.touchpoint.handlers.ActivityHolder;
import app.touchpoint.handlers.ActivityResultDispatcher;
import app.touchpoint.handlers.ActivityRunnable;
import app.touchpoint.handlers.AuthCallbacks;
import app.touchpoint.handlers.DeferredLinkTask;
import app.touchpoint.handlers.LoginLinkRunnable;
import app.touchpoint.handlers.MainResultHandler;

import com.zalnolin.fmslib.FMSFirebaseMessagingService;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonRequestPayload;
import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.touchpoint.fragments.TPEmbeddedDocumentFragment;
import com.zalnolin.touchpoint.fragments.AudioDocumentFragment;
import com.zalnolin.touchpoint.fragments.AuthenticationFragment;
import com.zalnolin.touchpoint.fragments.DocumentFragment;
import com.zalnolin.touchpoint.fragments.FragmentMarker;
import com.zalnolin.touchpoint.fragments.SearchLibraryFragment;
import com.zalnolin.touchpoint.fragments.LibraryFragment;
import com.zalnolin.touchpoint.fragments.SplashFragment;
import com.zalnolin.touchpoint.fragments.DefaultFragment;
import com.zalnolin.touchpoint.fragments.LibraryFragment2;
import com.zalnolin.touchpoint.fragments.VideoPlaybackFragment;
import com.zalnolin.touchpoint.fragments.DocumentDetailFragment;
import com.zalnolin.touchpoint.fragments.PdfViewerFragment;
import com.zalnolin.touchpoint.fragments.WebViewFragment;
import com.zalnolin.touchpoint.fragments.PlaceholderDocumentFragment;
import com.zalnolin.touchpoint.fragments.DocumentViewerFragment;
import com.zalnolin.touchpoint.model.TPCategory;
import com.zalnolin.touchpoint.model.Channel;
import com.zalnolin.touchpoint.model.documents.TPAudioDocument;
import com.zalnolin.touchpoint.model.documents.TPEmbeddedDocument;
import com.zalnolin.touchpoint.model.documents.TPFileDocument;
import com.zalnolin.touchpoint.model.documents.TPFormDocument;
import com.zalnolin.touchpoint.model.documents.TPHTMLDocument;
import com.zalnolin.touchpoint.model.documents.TPImageDocument;
import com.zalnolin.touchpoint.model.documents.TPPDFDocument;
import com.zalnolin.touchpoint.model.documents.TPVideoDocument;
import com.zalnolin.touchpoint.model.LibraryManager;
import com.zalnolin.touchpoint.model.PurchaseDependency;
import com.zalnolin.touchpoint.net.RequestFactory;
import com.zalnolin.touchpoint.net.TPActivateCodeRequest;
import com.zalnolin.touchpoint.net.TPAuthenticationRequest;
import com.zalnolin.touchpoint.net.TPAuthenticationResponse;
import com.zalnolin.touchpoint.net.TPConfirmDeleteAccountRequest;
import com.zalnolin.touchpoint.net.TPEnvironment;
import com.zalnolin.touchpoint.net.TPWildApricotRequest;

import m4.a0_2;

import org.json.JSONObject;
import org.sccm.mobl.R;

import z0.k0_2;
import z0.u1_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class TPMainActivity extends FMSFragmentActivity implements ActivationCodeListener, StateListener {

    // region Properties

    /**
     * A handler used to post work from this activity
     */
    public final Handler mainHandler = new Handler();

    /**
     * The fragment presenting the most recently opened document
     */
    public DocumentDetailFragment currentDocumentFragment;

    /**
     * Flag to distinguish a fresh start from a restored one
     */
    public boolean isFreshStart;

    /**
     * Stores a fullscreen motion video playing within a WebView element
     */
    public View fullscreenView;

    /**
     * A callback passed to the Android video view container that must be
     * called to revert from a fullscreen video view to a regular view.
     */
    public WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * The split controller hosting the primary and secondary panes
     */
    public DefaultFragment splitController;

    /**
     * The main drawer layout of this activity
     */
    public DrawerLayout drawerLayout;

    /**
     * The library fragment shown in the primary pane
     */
    public LibraryFragment2 homeFragment;

    /**
     * Any action enqueued for processing upon sign-in
     */
    public Runnable pendingRunnable;

    /**
     * A subscription to completed product queries
     */
    public PendingRequest queryProductListener;

    /**
     * A subscription to updates of the existing purchases
     */
    public PendingRequest purchasesUpdatedListener;

    /**
     * A subscription to 401 responses for the index identifier
     */
    public PendingRequest indexUnauthorizedListener;

    /**
     * Whether the activity starts on the splash fragment
     */
    public boolean startsOnSplitView;

    /**
     * A constant representing no flags
     */
    public static final int NO_FLAGS = 0;

    /**
     * The permissions from the manifest necessary for all
     * location-based functions
     */
    public final String[] locationPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    /**
     * The permissions from the manifest necessary for all
     * audio-based functions
     */
    public final String[] microphonePermissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
    };

    /**
     * The permissions from the manifest necessary for all
     * camera-based functions
     */
    public final String[] cameraPermissions = {
            Manifest.permission.CAMERA,
    };

    /**
     * The permissions from the manifest necessary for all
     * push notification-based functions
     */
    public final String[] notificationPermissions = {
            Manifest.permission.POST_NOTIFICATIONS,
    };

    /**
     * The identifiers pending a purchase completion and their subscriptions
     */
    public final LinkedHashMap pendingPurchases = new LinkedHashMap<String, PendingRequest>();

    /**
     * The data URI used in the most recent Intent
     */
    public Uri lastIntentData = null;

    /**
     * The action used in the most recent Intent
     */
    public String lastIntentAction = null;

    /**
     * The time in milliseconds of the most recent Intent
     */
    public long lastIntentTime = DateFormats.now().getTime();

    /**
     * The set of privacy permissions pending authorization
     */
    public HashSet privacyPermissions = null;

    /**
     * The callback of the latest permission request
     */
    public Runnable permissionCallback = null;

    // endregion

    //region Utility functions

    /**
     * Checks whether a provided URI represents a deeplink URL of this app.
     *
     * @param url A URL to be checked
     * @return A value indicating whether the URL is a deeplink whose first path segment is this app's identifier.
     */
    public static boolean isTouchpointUrl(Uri url) {
        String scheme = url.getScheme();
        String host = url.getHost();

        // String.matches requires the whole host to match, so only the two hosts of this pattern
        // qualify. The first path segment must equal the app id, and an empty path returns false.
        if (scheme != null && (scheme.equals("http") || scheme.equals("https"))) {
            if (host != null) {
                if (host.matches("m(-qa)?\\.deeplinks\\.example")) {
                    String[] segments = url.getPathSegments().toArray(new String[] {});
                    if (segments.length == 0) {
                        return false;
                    } else {
                        return segments[0].equals(FMSApplication.getInstance().getAppId());
                    }
                }
            }
        }

        return false;
    }

    /**
     * Stores the authenticated user's details in the session and resumes any pending action
     *
     * @param activity The activity that requested the authentication
     * @param request The authentication request
     * @param response The authentication response
     */
    public static void completeAuthentication(TPMainActivity activity, TPAuthenticationRequest request, TPAuthenticationResponse response) {
        UserProfile session = ActionContext.getInstance().session;
        session.firstName = response.firstname;
        session.lastName = response.lastname;
        session.email = response.email;
        session.identifier = response.identifier;
        session.authMethod = request.method;
        // The session is saved before the pending action runs, so that action sees the signed-in
        // user. The action runs once and is then cleared.
        session.save();
        Runnable pendingRunnable = activity.pendingRunnable;
        if (pendingRunnable != null) {
            pendingRunnable.run();
            activity.pendingRunnable = null;
        }
        // A sign-in screen open over the library closes as the password and code sign-ins close it
        if (activity.rootFragment != null && activity.rootFragment.presentedFragment instanceof AuthenticationFragment) {
            Runnable close = ((AuthenticationFragment) activity.rootFragment.presentedFragment).pendingAction;
            if (close != null) {
                close.run();
            }
        }
        // Matches the signed-in branch of showInitialScreen.
        FMSFirebaseMessagingService.registerToken();
        activity.runOnUiThread(new ActivityRunnable(6, activity));
    }

    /**
     * Opens the URL provided through an Intent
     *
     * @param silentOpens Whether the interface elements should be populated after launch
     * @param url The URL contained in the Intent
     */
    public final void handleTouchpointUrl(boolean silentOpens, Uri url) {

        // handle any urls that are meant to bring the user to the app
        boolean isAuthenticated = ActionContext.getInstance().session.isAuthenticated();
        Intent originalIntent = getIntent();
        originalIntent.setAction(Intent.ACTION_VIEW);
        AppLog.debug("handleTouchpointURL: url = " + url.toString());
        List<String> segments = url.getPathSegments();
        // Path segments are the app id, the action and then an argument, as in
        // /<appId>/document/<id>. activatecode and search need only two segments and a signed-in
        // session; every other action needs a third segment.
        if (segments.size() >= 2) {
            String action = segments.get(1);
            if (isAuthenticated && action.equals("activatecode")) {
                Set<String> queryKeys = url.getQueryParameterNames();
                if (queryKeys.contains("code")) {
                    activateCode(url.getQueryParameter("code"));
                } else {
                    String title = getString(R.string.tp_activation_code_alert_title);
                    String message = getString(R.string.tp_activation_code_alert_message);
                    if (queryKeys.contains("title")) {
                        title = url.getQueryParameter("title");
                    }
                    if (queryKeys.contains("prompt")) {
                        message = url.getQueryParameter("prompt");
                    }

                    runOnUiThread(new BackgroundTask(this, title, message, 7));
                }
                // Clearing the action marks the intent as consumed, so it is not handled again.
                originalIntent.setAction(null);
            } else if (isAuthenticated && action.equals("search")) {
                Set<String> queryKeys = url.getQueryParameterNames();
                String filter = null;
                if (queryKeys.contains("term")) {
                    filter = url.getQueryParameter("term");
                }
                showSearch(filter);
                originalIntent.setAction(null);
            } else {
                if (segments.size() < 3) {
                    return;
                }
                // login is the only action handled without a signed-in session.
                if (action.equals("login")) {
                    String code = segments.get(2);
                    AppLog.debug("handleTouchpointURL: login action with token [redacted]");
                    TPAuthenticationRequest request = new TPAuthenticationRequest(code);
                    RequestFactory.authenticate(request, new AuthCallbacks(this));
                    originalIntent.setAction(null);
                } else {
                    if (!isAuthenticated) {
                        return;
                    }
                    if (action.equals("delete-account")) {
                        String code = segments.get(2);
                        AppLog.debug("handleTouchpointURL: delete-account action with code [redacted]");
                        confirmDeleteAccount(code);
                        originalIntent.setAction(null);
                    } else if (action.equals("document")) {
                        if (handleDocumentUrl(silentOpens, url) || !silentOpens) {
                            originalIntent.setAction(null);
                        } else {
                            // An unresolved silent open keeps ACTION_VIEW and is flagged
                            // non-silent, so a later library update can retry it as a visible
                            // open.
                            LibraryManager.getInstance().addListener(this);
                            LibraryFragment2 libraryFragment = findListFragment();
                            if (libraryFragment != null) {
                                libraryFragment.ensureLibraryIsUpdated();
                            }
                            originalIntent.putExtra("silentOpens", false);
                        }
                    } else if (action.equals("category")) {
                        if (handleCategoryUrl(silentOpens, url) || !silentOpens) {
                            originalIntent.setAction(null);
                        } else {
                            LibraryManager.getInstance().addListener(this);
                            LibraryFragment2 libraryFragment = findListFragment();
                            if (libraryFragment != null) {
                                libraryFragment.ensureLibraryIsUpdated();
                            }
                            originalIntent.putExtra("silentOpens", false);
                        }
                    } else {
                        return;
                    }
                }
            }
            // Only reached when an action was handled; the early returns leave the intent
            // unchanged.
            setIntent(originalIntent);
        }
    }

    /**
     * Attempts to resolve the provided category URL to a category and, if available, then navigates
     * to it.
     *
     * @param silentOpens Whether the interface elements should be populated after launch
     * @param url A category URL
     * @return Whether the URL could be handled
     */
    public final boolean handleCategoryUrl(boolean silentOpens, Uri url) {
        List<String> segments = url.getPathSegments();
        // Segment 0 must name a known channel and also be the current library channel; otherwise
        // nothing happens, even for non-silent opens. Callers must pass at least three segments
        // because segments.get(2) is read.
        if ((Channel) ((HashMap) NotificationParams.getInstance().payload).get(segments.get(0)) != null &&
                segments.get(0).equals(LibraryManager.getInstance().library.id)) {
            TPCategory category = TPCategory.categoryWithIdentifier(segments.get(2));
            if (category != null) {
                if (category.isUltimatelyAvailable()) {
                    AppLog.verbose("Opening category: " + category.title());
                    runOnUiThread(new TaskDispatcher(this, 29, category));
                    return true;
                } else {
                    PurchaseDependency condition = category.getUnsatisfiedPurchaseDependency();
                    if (condition != null) {
                        // Kickoff the purchase request
                        BillingManager.getDefaultInstance().queryPurchase(condition.sku, true);

                        // Record interest in any matching purchases
                        String identifier = category.identifier();
                        PendingRequest subscriptionToken = androidx.activity.result.c_2.z().i("TPBillingClient.purchaseCompleted", new ActivityResultDispatcher(this, identifier, url, silentOpens, 1));
                        // put replaces any earlier PendingRequest for the same identifier, which
                        // stops observing. Returning false leaves the link unhandled until a
                        // purchase completes.
                        androidx.activity.result.c_2.z().R(pendingPurchases.put(identifier, subscriptionToken));

                        return false;
                    }
                }
            }

            if (!silentOpens) {
                // A missing category, or an unavailable one without a purchase dependency, reaches
                // the UI only when the open is not silent.
                runOnUiThread(new ActivityRunnable(5, this));
            }
        }
        return false;
    }

    /**
     * Attempts to resolve the provided document URL to a document and, if available, then navigates
     * to it.
     *
     * @param silentOpens Whether the interface elements should be populated after launch
     * @param url A document URL
     * @return Whether the URL could be handled
     */
    public final boolean handleDocumentUrl(boolean silentOpens, Uri url) {
        List<String> segments = url.getPathSegments();
        // Follows the same rules as handleCategoryUrl: known and current channel in segment 0, and
        // at least three segments.
        if ((Channel) ((HashMap) NotificationParams.getInstance().payload).get(segments.get(0)) != null && segments.get(0).equals(LibraryManager.getInstance().library.id)) {
            TouchpointDocument document = TouchpointDocument.documentWithIdentifier(segments.get(2));
            if (document != null) {
                if (document.isUltimatelyAvailable()) {
                    AppLog.verbose("Opening document: " + document.title());
                    openDocument(document, "", url);
                    return true;
                } else {
                    PurchaseDependency condition = document.getUnsatisfiedPurchaseDependency();
                    if (condition != null) {
                        // Kickoff the purchase request
                        BillingManager.getDefaultInstance().queryPurchase(condition.sku, true);

                        // Record interest in any matching purchases
                        String identifier = document.identifier();
                        PendingRequest subscriptionToken = androidx.activity.result.c_2.z().i("TPBillingClient.purchaseCompleted", new ActivityResultDispatcher(this, identifier, url, silentOpens, 0));
                        // put replaces any earlier PendingRequest for this document identifier,
                        // which stops observing.
                        androidx.activity.result.c_2.z().R(pendingPurchases.put(identifier, subscriptionToken));

                        return false;
                    }
                }
            }

            if (!silentOpens) {
                // A missing or unpurchasable document reaches the UI only for non-silent opens.
                runOnUiThread(new ActivityRunnable(4, this));
            }
        }
        return false;
    }

    // endregion

    // region Android lifecycle methods

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // A null bundle means a fresh start; onStart branches on this flag.
        isFreshStart = savedInstanceState == null;

        if (!isFreshStart) {
            String fragmentIdentifier = savedInstanceState.getString("TPMainActivity.splitController");
            // Registered before super.onCreate, so it is already in place for any fragment
            // restored during that call. The identifier is the one written in onSaveInstanceState.
            androidx.activity.result.c_2.z().i("FMSFragment.fragmentRestored", new RestoredFragmentObserver(this, 3, fragmentIdentifier));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        AppLog.verbose("TPMainActivity.onDestroy");
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);

        AppLog.verbose("TPMainActivity.onNewIntent");

        final Uri newData = newIntent.getData();
        final String newAction = newIntent.getAction();

        // Determines whether this Intent is identical to its predecessor
        final long now = new Date().getTime();
        // A null data or action counts as a match. For example, the same link 3 seconds after the
        // last handled intent is dropped, while 6 seconds after it is handled. The window runs
        // from the last accepted intent, since ignored ones leave lastIntentTime unchanged.
        // Because lastIntentTime starts at construction, an intent with neither data nor action in
        // the first 5 seconds is also dropped.
        boolean isDuplicateIntent = (newData == null || newData.equals(lastIntentData)) && (newAction == null || newAction.equals(lastIntentAction)) && now - lastIntentTime <= 5000;

        if (!isDuplicateIntent) {
            lastIntentTime = now;
            lastIntentData = newData;
            lastIntentAction = newAction;
            // The intent is replaced before handling because handleIntent reads getIntent().
            setIntent(newIntent);
            handleIntent(true);
        } else {
            AppLog.verbose("Ignoring duplicate Intent because it came within 5 seconds.");
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The stored callback runs whatever the grant results are; the request code is not
        // checked.
        Runnable callback = permissionCallback;
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Subscribes to billing and index notifications
        androidx.activity.result.c_2 resultHolder = androidx.activity.result.c_2.z();
        // These three PendingRequest objects are created on every start and released in onStop, so
        // the two methods must stay paired.
        queryProductListener = resultHolder.i("TPBillingClient.queryProductCompleted", new MainResultHandler(0, this));
        purchasesUpdatedListener = resultHolder.i("TPBillingClient.existingPurchasesWereUpdated", new MainResultHandler(1, this));
        indexUnauthorizedListener = resultHolder.i("indexIdentifierReturned401", new MainResultHandler(2, this));

        BillingManager.getDefaultInstance().startBackgroundTask();

        // The shared DataHolder is created lazily on the first start and reused afterwards.
        if (DataHolder.sThirdInstance == null) {
            DataHolder.sThirdInstance = new DataHolder(8);
        }
        DataHolder dataHolder = DataHolder.sThirdInstance;
        dataHolder.fetchUserData(new TaskDispatcher(this, 26, dataHolder), new TaskRunnable(5));

        // Orientation is only forced for size class 0.
        if (getSizeClass() == 0) {
            // Locks to portrait when tp_lock_rotation_to_portrait is set; otherwise follows the
            // sensor
            if (getResources().getBoolean(R.bool.tp_lock_rotation_to_portrait)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayoutMain);
        // The drawer stays closed and cannot be swiped open.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        if (isFreshStart) {
            isFreshStart = false;
            int mode = AppState.getInstance().mode;
            // Modes 1 and 4 start on the splash fragment; every other mode goes straight to
            // showInitialScreen.
            if (mode == 1 || mode == 4) {
                startsOnSplitView = true;
            } else {
                startsOnSplitView = false;
            }

            AppLog.verbose("TPMainActivity.onStart");

            if (startsOnSplitView) {
                Bundle args = getIntent().getExtras();
                SplashFragment initialNavController = new SplashFragment();
                initialNavController.y0(args);
                setRootFragment(initialNavController);
            } else {
                showInitialScreen();
            }

            Intent startingIntent = getIntent();
            if (startingIntent != null && startingIntent.getData() != null) {
                // Only a fresh start handles the launching intent, and only when it carries data.
                // A missing silentOpens extra counts as silent.
                handleIntent(startingIntent.getBooleanExtra("silentOpens", true));
            }
        } else if (!(rootFragment instanceof SplashFragment)) {
            // A restored or restarted activity does not handle its intent again; a splash still
            // at work goes on by itself.
            showInitialScreen();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        Window window = getWindow();
        window.setStatusBarColor(getResources().getColor(R.color.fmsNavigationBarColor));
        window.setNavigationBarColor(getResources().getColor(R.color.fmsToolbarColor));

        p_2 root = rootFragment;
        if (root != null) {
            View fragmentView = root.i0;
            if (fragmentView != null) {
                // Resolves the window insets controller of the root fragment's view
                u1_2 controller;
                // Below API 30, the controller is built from the window of the nearest Activity
                // found by unwrapping the view's context. The walk stops at the first Activity,
                // and a null window leaves the controller null.
                if (Build.VERSION.SDK_INT < 30) {
                    controller = null;
                    Context context = fragmentView.getContext();
                    while (context instanceof ContextWrapper) {
                        if (context instanceof Activity) {
                            Window activityWindow = ((Activity) context).getWindow();
                            if (activityWindow != null) {
                                controller = new u1_2(activityWindow);
                            }
                            break;
                        }
                        context = ((ContextWrapper) context).getBaseContext();
                    }
                } else {
                    controller = k0_2.b(fragmentView);
                }
                if (controller != null) {
                    boolean useLightStatusBar = getResources().getBoolean(R.bool.tp_light_status_bar);
                    a0_2 appearance = controller.a;
                    appearance.l(useLightStatusBar);

                    boolean useLightBottomBar = getResources().getBoolean(R.bool.tp_light_android_navigation_bar);
                    appearance.k(useLightBottomBar);
                }
            }
        }

        UserProfile session = ActionContext.getInstance().session;
        if (session.isAuthenticated()) {
            androidx.activity.result.c_2 holder = androidx.activity.result.c_2.B();
            if (!((HashSet) holder.G).isEmpty()) {
                holder.X();
            } else {
                holder.o();
            }
        }

        if (Build.VERSION.SDK_INT >= 33) {
            SharedPreferences preferences = Preferences.getPreferences("fms_preferences");
            // Relies on markShown setting this key, so later resumes skip the prompt. The runnable
            // is delayed by 1000 * 60 = 60,000 ms. This only applies from API 33, where
            // POST_NOTIFICATIONS is a runtime permission.
            if (!preferences.getBoolean("notifications", false)) {
                Preferences.setFlag("fms_preferences", "notifications");
                mainHandler.postDelayed(new ActivityRunnable(1, this), 1000 * 60);
            }
        }
    }

    @Override
    public final void onStop() {
        AppLog.verbose("TPMainActivity.onStop");

        // Unsubscribe from notifications as it migrates to the background
        androidx.activity.result.c_2 resultHolder = androidx.activity.result.c_2.z();
        // Releases the same three requests registered in onStart, before super.onStop runs.
        resultHolder.R(queryProductListener);
        resultHolder.R(purchasesUpdatedListener);
        resultHolder.R(indexUnauthorizedListener);

        super.onStop();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FMSFragment controller = splitController;
        if (controller != null) {
            // Read back in onCreate under the same key to match the restored split controller.
            outState.putString("TPMainActivity.splitController", controller.fragmentIdentifier);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        DocumentDetailFragment fragment = currentDocumentFragment;
        // Any FragmentMarker is cast to AudioDocumentFragment, so only that class and its
        // subclasses may carry the marker.
        if (fragment instanceof FragmentMarker) {
            AudioDocumentFragment avPlaybackFragment = (AudioDocumentFragment) fragment;
            avPlaybackFragment.mediaController.show();
        }
        return super.onTouchEvent(event);
    }

    // endregion

    // region Event Handlers

    @Override
    public final void onStateChanged(boolean state, boolean didAuth) {
        Intent newIntent = getIntent();
        // Both flags are ignored. Only an intent with data triggers the retry through
        // LibraryManager.
        if (newIntent.getData() != null) {
            LibraryManager libraryManager = LibraryManager.getInstance();
            mainHandler.post(new LoginLinkRunnable(this, 1, libraryManager));
        }
    }

    @Override
    public final void onBackPressed() {
        FMSFragment controller = rootFragment;
        UserProfile session = ActionContext.getInstance().session;
        // Signed-out users always get the default back behaviour; otherwise the root fragment may
        // consume the press first.
        if (!session.isAuthenticated() || controller == null || !controller.handleBackPress(true)) {
            super.onBackPressed();
        }
    }

    /**
     * Shows a full-screen view, such as an HTML5 video player, in place of the fragment container.
     *
     * @param view A view that contains an HTML5 video player
     * @param callback A callback that ends the full-screen presentation of the view
     */
    public final void enterFullScreenVideo(View view, WebChromeClient.CustomViewCallback callback) {
        if (fullscreenView != null) {
            // A full-screen view is already showing, so it is dismissed instead
            customViewCallback.onCustomViewHidden();
            // The view passed in is dropped, and its callback is not stored.
            return;
        }
        customViewCallback = callback;
        fullscreenView = view;

        LinearLayout fragmentContainer = (LinearLayout) findViewById(R.id.fmsRootFragmentContainer);
        fragmentContainer.setVisibility(View.GONE);

        FrameLayout videoViewContainer = (FrameLayout) findViewById(R.id.tpFullScreenVideoView);
        videoViewContainer.addView(fullscreenView);
        videoViewContainer.setVisibility(View.VISIBLE);

        // Full sensor allows every rotation, including reverse landscape, while the video shows.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Removes the full-screen view and restores the fragment container.
     */
    public final void exitFullScreenVideo() {
        if (fullscreenView == null) {
            // If the video is already closed, then ignore the request.
            return;
        }

        FrameLayout videoViewContainer = (FrameLayout) findViewById(R.id.tpFullScreenVideoView);
        videoViewContainer.removeView(fullscreenView);
        videoViewContainer.setVisibility(View.GONE);
        fullscreenView = null;
        customViewCallback = null;

        LinearLayout fragmentContainer = (LinearLayout)findViewById(R.id.fmsRootFragmentContainer);
        fragmentContainer.setVisibility(View.VISIBLE);

        // Screens under 7.0 return to sensor portrait; larger ones keep the full-sensor
        // orientation set on entry.
        if (!(computeScreenDiagonal() >= 7.0)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        this.getWindow().getDecorView().setSystemUiVisibility(NO_FLAGS);
    }

    // endregion

    // region Methods

    /**
     * Shows the library fragment in the primary pane of the split controller.
     */
    public final void setupMainFragment() {
        Intent i = getIntent();
        Bundle args = i.getExtras();
        // getExtras returns a copy, so changes to args do not reach the intent.
        if (args == null) args = new Bundle();
        // UniqueID precedence is an existing extra, then the first path segment of the intent
        // data, then that of the "url" extra (which is also stored as data), and finally the app
        // id.
        if (args.containsKey("UniqueID") == false) {
            Uri uri = i.getData();
            if (uri == null) {
                String url = args.getString("url");
                if (TextUtils.isEmpty(url) == false) {
                    uri = Uri.parse(url);
                    i.setData(uri);
                    setIntent(i);
                }
            }

            if (uri != null) {
                List<String> segments = uri.getPathSegments();
                if (segments.isEmpty() == false) {
                    args.putString("UniqueID", segments.get(0));
                }
            }
        }
        if (args.containsKey("UniqueID") == false) {
            args.putString("UniqueID", FMSApplication.getInstance().getAppId());
        }

        boolean useLibrary = AppState.getInstance().useLibrary;
        // The home fragment is created only once. Later calls reuse it with the arguments from the
        // first call, so a useLibrary change takes effect only in a new activity.
        if (homeFragment == null) {
            if (useLibrary) {
                homeFragment = new LibraryFragment();
            } else {
                homeFragment = new DocumentFragment();
            }
            homeFragment.y0(args);
        }
        splitController.showPrimary(homeFragment);
    }

    /**
     * Shows the authentication screen when signed out and otherwise kicks off the main
     * initialization sequence.
     */
    public final void showInitialScreen() {
        UserProfile session = ActionContext.getInstance().session;
        if (!session.isAuthenticated()) {
            // An existing authentication fragment is kept, so repeated starts do not stack new
            // ones.
            if (!(rootFragment instanceof AuthenticationFragment)) {
                AuthenticationFragment authenticationController = new AuthenticationFragment();
                setRootFragment(authenticationController);
                authenticationController.pendingAction = new ActivityRunnable(2, this);
            }
        } else {
            FMSFirebaseMessagingService.registerToken();
            runOnUiThread(new ActivityRunnable(6, this));
        }
    }

    /**
     * Launches a document in the main display
     *
     * @param document The selected document
     * @param categoryId An identifier of the presentational category
     * @param launchingURL The URL used to trigger this document's launching, if any
     */
    public final void openDocument(TouchpointDocument document, String categoryId, Uri launchingURL) {
        UserProfile session = ActionContext.getInstance().session;
        // Anonymous sessions opening a document that requires an account are diverted through
        // DeferredLinkTask. Nothing is logged or shown here for them.
        if (document != null && document.isAccountRequired() && ((String) session.authMethod).equals("anonymous")) {
            runOnUiThread(new TaskDispatcher(this, 28, new DeferredLinkTask(this, document, categoryId, launchingURL, 0)));
        } else {
            LinkedHashMap<String, String> eventInfo = new LinkedHashMap<>();
            String eventText;
            if (document == null && categoryId != null) {
                // This occurs when a gallery is launched in presentation mode 1
                eventInfo.put("identifier", categoryId);
                eventText = "gallery was opened from icon";
            } else {
                if (document != null) {
                    eventInfo.put("identifier", document.identifier());
                }
                eventText = "document was opened from icon";
            }

            TelemetryEventDispatcher.dispatchEvent(eventText, eventInfo);

            // Skips permission checks for embedded documents
            if (!(document instanceof TPEmbeddedDocument) && document != null) {
                // Start checking the document's declared privacy permissions
                if (privacyPermissions == null) {
                    // The set is seeded from the document only while it is null. A re-entry after
                    // a permission request therefore keeps the shortened set instead of re-reading
                    // every key.
                    privacyPermissions = new HashSet(document.privacy());
                }

                // Each call resumes with whatever keys remain in the set. Removing an entry inside
                // this for-each is only tolerable because the return leaves the loop at once.
                for (String permission : (HashSet<String>) privacyPermissions) {
                    // An unknown privacy key counts as not granted, but requestPermissionThen runs
                    // the callback at once for it. Such keys are simply dropped and the launch
                    // continues.
                    boolean hasPermission = hasPermission(permission);

                    if (!hasPermission) {
                        // This permission would not be repeated, so immediately remove it
                        privacyPermissions.remove(permission);

                        // When permission is yet to be granted, then request it and pause execution
                        requestPermissionThen(permission, new DeferredLinkTask(this, document, categoryId, launchingURL, 1));
                        return;
                    }
                }
                privacyPermissions = null;
            }

            // Cleared first, so a document type without a matching fragment leaves it null and
            // nothing is shown.
            currentDocumentFragment = null;

            // Presents a feedback prompt when the tracking criteria are met
            Resources appResources = getResources();
            boolean isPffEnabled = appResources.getBoolean(R.bool.tp_pff_enabled);
            if (isPffEnabled) {
                // The location of the default prompts data
                Uri promptsFileUrl = Uri.fromFile(new File(FMSApplication.getInstance().getFilesDir(), "Documents"));
                promptsFileUrl = Uri.withAppendedPath(promptsFileUrl, "PromptsData");
                promptsFileUrl = Uri.withAppendedPath(promptsFileUrl, "Default");

                // Reads the last tracking time of each tracker slot
                int spanInHours = appResources.getInteger(R.integer.tp_pff_trigger_length);
                int conditionCount = appResources.getInteger(R.integer.tp_pff_trigger_max);
                long[] eventTimes = new long[conditionCount];
                for (int c = 0, c2 = conditionCount; c < c2; c++) {
                    String key = "fmsfeedback-last-track-ms-" + c;
                    eventTimes[c] = Preferences.getLong(key);
                }

                long now = System.currentTimeMillis();
                // The 60L factors make the product a long before multiplying, so a large hour
                // count cannot overflow int. For 24 hours the span is 86,400,000 ms.
                long nearestTime = now - spanInHours * 60L * 60L * 1000L;
                int trackerIndex = -1;
                // Picks the slot with the oldest timestamp that is also older than the trigger
                // window. With a 24-hour window and slots last used 2, 30 and 50 hours ago, the
                // cutoff starts at 24 hours ago, slot 1 lowers it to 30 hours ago, and slot 2 is
                // chosen. When every slot falls inside the window, trackerIndex stays -1 and this
                // launch is not counted, so at most tp_pff_trigger_max launches are tracked per
                // window.
                for (int c = 0, c2 = eventTimes.length; c < c2; c++) {
                    long eventTime = eventTimes[c];
                    if (eventTime < nearestTime) {
                        // Uses the oldest timestamp that is still outside of the active window
                        nearestTime = eventTime;
                        trackerIndex = c;
                    }
                }

                if (trackerIndex != -1) {
                    // Marks the selected slot with the current time
                    String key = "fmsfeedback-last-track-ms-" + trackerIndex;
                    Preferences.putLong(now, "fms_preferences", key);

                    FeedbackTracker feedbackTracker = FeedbackTracker.forUri(promptsFileUrl);

                    // Whether 30 days, respectively 365 days, elapsed since the last prompt
                    boolean containsOofLastPrompt = false;
                    boolean containsOofLastResponse = false;
                    Date currentDate = new Date();
                    Date supplied = feedbackTracker.lastPromptDate;

                    // Both intervals are measured from lastPromptDate. With no recorded prompt,
                    // neither flag is set, so no reset happens and the deferral branch cannot
                    // prompt.
                    if (supplied != null) {
                        if (currentDate.getTime() - supplied.getTime() >= 30L * 24L * 60L * 60L * 1000L) {
                            containsOofLastPrompt = true;
                        }
                        if (currentDate.getTime() - supplied.getTime() >= 365L * 24L * 60L * 60L * 1000L) {
                            containsOofLastResponse = true;
                        }
                    }

                    // The count is raised and saved before the thresholds are compared, so this
                    // launch counts toward them.
                    feedbackTracker.promptCount++;
                    feedbackTracker.save();

                    int initialThreshold = FMSApplication.getInstance().getResources().getInteger(R.integer.fms_feedback_tracker_initial_threshold);
                    int remindThreshold = FMSApplication.getInstance().getResources().getInteger(R.integer.fms_feedback_tracker_remind_later_threshold);
                    int deferThreshold = FMSApplication.getInstance().getResources().getInteger(R.integer.fms_feedback_tracker_remind_later_reset_threshold);

                    boolean satisfied;

                    if (feedbackTracker.option != null) {
                        // The user's prior decision governs this presentation
                        boolean reset;
                        // After a deferral, the prompt shows again only when fewer than
                        // deferThreshold deferrals exist, promptCount has reached remindThreshold,
                        // and 30 days have passed. For example, with thresholds 3 and 2, one
                        // deferral, promptCount 3 and a last prompt 31 days ago, it shows. Any
                        // other recorded option never prompts here and only resets after 365 days.
                        if (feedbackTracker.option == FeedbackOption.MOBLFeedbackOptionDefer) {
                            int deferCount = feedbackTracker.deferCount;
                            if (deferCount < deferThreshold && feedbackTracker.promptCount >= remindThreshold && containsOofLastPrompt) {
                                satisfied = true;
                                reset = false;
                            } else {
                                satisfied = false;
                                reset = deferCount >= deferThreshold && containsOofLastResponse;
                            }
                        } else {
                            satisfied = false;
                            reset = containsOofLastResponse;
                        }

                        if (reset) {
                            // Clears the tracker so that the sequence starts over
                            feedbackTracker.lastPromptDate = null;
                            // The count restarts at 1, not 0, because this launch has already been
                            // counted.
                            feedbackTracker.promptCount = 1;
                            feedbackTracker.deferCount = 0;
                            feedbackTracker.option = null;
                            feedbackTracker.save();
                        }
                    } else {
                        // Without a prior decision, prompts once the initial threshold is reached
                        satisfied = feedbackTracker.promptCount >= initialThreshold;
                    }

                    if (satisfied) {
                        try {
                            // Delays for a little time to give the UI a chance to update first
                            new Handler().postDelayed(new TaskDispatcher(this, 27, promptsFileUrl), 300L);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }

            // Finds the top fragment of the secondary, or else the primary, controller
            FMSFragment topmostController;
            SplitFragment splitFragment = splitController;
            NavigationController secondaryController;
            NavigationController primaryController;
            // The secondary stack takes precedence. The primary stack is checked only when no
            // secondary controller exists.
            if ((secondaryController = splitFragment.secondaryController) != null) {
                topmostController = secondaryController.getTopFragment();
            } else if ((primaryController = splitFragment.primaryController) != null) {
                topmostController = primaryController.getTopFragment();
            } else {
                topmostController = null;
            }

            DocumentDetailFragment documentFragment = topmostController instanceof DocumentDetailFragment ? (DocumentDetailFragment)topmostController : null;
            // Identifiers are compared rather than instances. Reopening the same document
            // therefore reuses the visible fragment and only refreshes its arguments.
            boolean isExistingDocumentVisible = documentFragment != null && documentFragment.document != null && document != null && documentFragment.document.identifier().equals(document.identifier());

            if (isExistingDocumentVisible) {
                // Sets the action arguments on that controller rather than try to push a fragment
                currentDocumentFragment = documentFragment;
            }

            // Skips initialization of a controller when an appropriate one already exists
            if (!isExistingDocumentVisible) {
                if (document instanceof TPFormDocument || document instanceof TPEmbeddedDocument) {
                    // Forms and embedded documents share TPEmbeddedDocumentFragment.
                    currentDocumentFragment = new TPEmbeddedDocumentFragment();
                } else if (document instanceof TPPDFDocument) {
                    currentDocumentFragment = new PdfViewerFragment();
                } else if (document instanceof TPAudioDocument) {
                    currentDocumentFragment = new AudioDocumentFragment();
                } else if (document instanceof TPVideoDocument) {
                    currentDocumentFragment = new VideoPlaybackFragment();
                } else if (document instanceof TPImageDocument) {
                    currentDocumentFragment = new DocumentViewerFragment();
                } else if (document instanceof TPHTMLDocument) {
                    TPHTMLDocument htmlDoc = (TPHTMLDocument)document;
                    Uri url = htmlDoc.documentURL();

                    String scheme = url.getScheme();
                    if (scheme != null && (scheme.equals("http") || scheme.equals("https"))) {
                        // Deeplinks of this app are routed back through handleTouchpointUrl as
                        // non-silent opens, and no document fragment is created for them.
                        if (isTouchpointUrl(url)) {
                            handleTouchpointUrl(false, url);
                            return;
                        } else {
                            JSONObject macroCopy = document.metadata();
                            if (macroCopy != null) {
                                // A missing key or null metadata keeps the WebView, and any other
                                // disposition value opens a custom tab. URLs that are not http or
                                // https always use the WebView.
                                String disposition = macroCopy.optString("html-document-tapped-link-disposition", "webview");
                                if (!disposition.equals("webview")) {
                                    openInCustomTab(url);
                                    return;
                                }
                            }
                        }
                    }

                    currentDocumentFragment = new WebViewFragment();
                    if (document.localDocumentURL() != null) {
                        String path = document.localDocumentURL().toString();
                        Bundle ptr = new Bundle();
                        ptr.putString("urlToShow", path);
                        currentDocumentFragment.y0(ptr);
                    }
                }  else if (document instanceof TPFileDocument) {
                    String mimeType = document.mimeType();
                    // Only these PDF and office subtypes get a WebView. Any other file type, or a
                    // null mime type, leaves currentDocumentFragment null, so nothing is shown.
                    if (mimeType != null && (mimeType.endsWith("/pdf") || mimeType.endsWith("/msword") || mimeType.endsWith("/vnd.openxmlformats-officedocument.wordprocessingml.document") || mimeType.endsWith("/vnd.openxmlformats-officedocument.wordprocessingml.template") || mimeType.endsWith("/vnd.ms-excel") || mimeType.endsWith("/vnd.openxmlformats-officedocument.spreadsheetml.sheet") || mimeType.endsWith("/vnd.openxmlformats-officedocument.spreadsheetml.template") || mimeType.endsWith("/vnd.ms-powerpoint") || mimeType.endsWith("/vnd.openxmlformats-officedocument.presentationml.presentation") || mimeType.endsWith("/vnd.openxmlformats-officedocument.presentationml.template") || mimeType.endsWith("/vnd.openxmlformats-officedocument.presentationml.slideshow") || mimeType.endsWith("/vnd.ms-access"))) {
                        currentDocumentFragment = new WebViewFragment();
                    }
                } else if (document instanceof OtherDocument) {
                    currentDocumentFragment = new PlaceholderDocumentFragment();
                }
            }

            if (currentDocumentFragment != null) {
                // Extends the bundle already held by the fragment, so urlToShow stored above for
                // HTML documents is kept.
                Bundle arguments = currentDocumentFragment.I;
                if (arguments == null) {
                    arguments = new Bundle();
                }

                if (categoryId != null) {
                    arguments.putString("categoryId", categoryId);
                }
                if (document != null) {
                    arguments.putString("documentId", document.identifier());
                    arguments.putString("title", document.title());
                }
                if (launchingURL != null) {
                    arguments.putString("launchingURL", launchingURL.toString());
                }
                currentDocumentFragment.y0(arguments);

                if (isExistingDocumentVisible) {
                    // Updates the visible fragment in place; no new fragment is pushed.
                    documentFragment.onDocumentUpdated();
                } else {
                    splitController.showSecondary(currentDocumentFragment);
                }

                // Resets the pending privacy permissions for the next launch
                privacyPermissions = null;
            }
            // A null document whose category has presentation 1 is a gallery launch. Any other
            // category without a document shows nothing.
            if (currentDocumentFragment == null && document == null) {
                TPCategory category = TPCategory.categoryWithIdentifier(categoryId);
                if (category != null && category.presentation() == 1) {
                    currentDocumentFragment = new DocumentViewerFragment();
                    Bundle arguments = currentDocumentFragment.I;
                    if (arguments == null) {
                        arguments = new Bundle();
                    }

                    arguments.putString("categoryId", categoryId);
                    String title = category.title();
                    if(title != null) {
                        arguments.putString("title", title);
                    }

                    currentDocumentFragment.y0(arguments);
                    splitController.showSecondary(currentDocumentFragment);
                    // Resets the pending privacy permissions for the next launch
                    privacyPermissions = null;
                }
            }
        }
    }

    public final void showSearch(String filter)  {
        SearchLibraryFragment searchFragment = new SearchLibraryFragment();
        if (filter != null) {
            Bundle args = new Bundle();
            args.putString("term", filter);
            searchFragment.y0(args);
        }
        // Pushes onto the primary stack. A null filter opens the search without a term.
        splitController.primaryController.pushFragment(searchFragment, true);
    }

    /**
     * Completes the current Intent's extras and handles its deeplink, if any
     *
     * @param silentOpens Whether the interface elements should be populated after launch
     */
    public final void handleIntent(boolean silentOpens) {
        Intent incomingIntent = getIntent();

        Bundle incomingExtras = incomingIntent.getExtras();
        if (incomingExtras == null) {
            incomingExtras = new Bundle();
        }

        if (incomingExtras.getString("UniqueID") == null) {
            incomingExtras.putString("UniqueID", FMSApplication.getInstance().getAppId());
        }
        if (incomingExtras.getString("baseUrl") == null) {
            incomingExtras.putString("baseUrl", ApiUrls.getBaseUrl().toString());
        }
        if (!incomingExtras.containsKey("showLogoutButton")) {
            incomingExtras.putBoolean("showLogoutButton", false);
        }
        // getExtras returns a copy, so the filled-in defaults must be written back with putExtras.
        incomingIntent.putExtras(incomingExtras);

        String action = incomingIntent.getAction();

        // Mutates an app opening into a view opening when it is expected to include a custom URL
        if (Intent.ACTION_MAIN.equals(action)) {
            // A launcher intent with a "url" extra is handled as a view of that URL. Only the
            // local action changes; the intent's own action stays ACTION_MAIN.
            String url = incomingExtras.getString("url");
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                incomingIntent.setData(uri);
                action = Intent.ACTION_VIEW;
            }
        }

        // Navigates to a custom deeplink URL when it is available in a 'view' Intent
        if (Intent.ACTION_VIEW.equals(action)) {
            AppLog.debug("handleIntent: action = " + action);
            Uri category = incomingIntent.getData();
            if (category == null || !isTouchpointUrl(category)) {
                return;
            }

            AppLog.debug("doesTouchpointURLNeedSplitController: url = " + category.toString());
            List segments = category.getPathSegments();

            // Login and delete-account links are handled without waiting for the split view
            if (segments.size() < 2 || (!segments.get(1).equals("login") && !segments.get(1).equals("delete-account"))) {
                if (!(rootFragment instanceof SplitFragment)) {
                    // The view is not yet visible, so the link must wait
                    AppLog.verbose("Delaying handling because the UI isn't ready yet.");
                    // Handling is deferred by 100 ms while the root fragment is not a
                    // SplitFragment.
                    mainHandler.postDelayed(new DelayedIntentRunnable(this, silentOpens, 1), 100);
                    return;
                }
            }

            handleTouchpointUrl(silentOpens, category);
        }
    }

    /**
     * Launches the provided URL in a custom tab
     *
     * @param url A launchable URL
     */
    public final void openInCustomTab(Uri url) {
        // Colors the custom tab's toolbar with the opaque bar color
        m.e_2 customTabBuilder = new m.e_2();
        @SuppressWarnings("deprecation") int color = getResources().getColor(R.color.fmsBarColor);
        // Forces full alpha, so 0x80336699 becomes 0xFF336699 and the colour's own transparency is
        // discarded.
        int value = (color | 0xFF000000);
        customTabBuilder.b.a = (value);

        customTabBuilder.a().m(this, url);
    }

    /**
     * Refreshes the stored WildApricot tokens when both are present
     */
    public final void refreshWildApricotToken() {
        String refresh = Preferences.getString("fms_preferences", "wildApricotRefreshToken");
        String tentativeToken = Preferences.getString("fms_preferences", "wildApricotAccessToken");

        // Nothing is sent unless both tokens are stored and non-empty.
        if (!TextUtils.isEmpty(refresh) && !TextUtils.isEmpty(tentativeToken)) {
            TPWildApricotRequest request = new TPWildApricotRequest(refresh);
            com.zalnolin.touchpoint.net.RequestFactory.fetchWildApricotData(request, new androidx.activity.result.c_2(this, refresh, tentativeToken, 20));
        }
    }

    // endregion

    // region Permission Methods

    /**
     * Checks whether the necessary permissions are available
     *
     * @param privacyKey The key that represents a feature with associated permissions
     * @return Whether every permission associated with the key is granted
     */
    public final boolean hasPermission(String privacyKey) {
        String[] checkedPermissions = permissionsFor(privacyKey);
        boolean privacyPermissionsSuffice = true;

        // An unknown key counts as not granted; for a known key, every listed permission must be
        // granted.
        if (checkedPermissions == null) {
            return false;
        } else {
            for (String permission : checkedPermissions) {
                int checkResult = q0.g_2.a(this, permission);
                if (checkResult != PackageManager.PERMISSION_GRANTED) {
                    privacyPermissionsSuffice = false;
                    break;
                }
            }
        }
        return privacyPermissionsSuffice;
    }

    /**
     * Requests permissions commonly associated with a feature as identified by a privacy key
     * before running a subroutine
     *
     * @param privacyKey The key that represents a feature with associated permissions
     * @param callback The subroutine to be run after the request
     */
    public final void requestPermissionThen(String privacyKey, Runnable callback) {
        String[] onDemandPermissions = permissionsFor(privacyKey);

        boolean privacyPermissionsSuffice = hasPermission(privacyKey);

        // The callback runs at once when the permissions are already granted or the key is
        // unknown. Otherwise it is stored and run from onRequestPermissionsResult.
        if (privacyPermissionsSuffice || onDemandPermissions == null) {
            callback.run();
        } else {
            permissionCallback = callback;

            p0.f_2.c(this, onDemandPermissions, 20);
        }
    }

    /**
     * Returns the list of permissions associated with a privacy key
     *
     * @param privacyKey The key matching a feature with associated permissions
     * @return An array of permissions needed to grant a privacy key
     */
    public final String[] permissionsFor(String privacyKey) {
        // Keys are matched case-sensitively, and privacyKey must not be null because a string
        // switch on null throws NullPointerException.
        switch (privacyKey) {
            case "location":
                return locationPermissions;
            case "microphone":
                return microphonePermissions;
            case "camera":
                return cameraPermissions;
            case "notifications":
                return notificationPermissions;
            default:
                return null;
        }
    }

    // endregion

    @Override
    public final boolean shouldCheckKillswitch() {
        // Only mode 1 checks the killswitch.
        return AppState.getInstance().mode == 1;
    }

    /**
     * Sends an activation code for the authenticated user
     *
     * @param code An alphanumeric string used by the server to look up the content
     */
    public final void activateCode(String code) {
        // Posts the activation code on a background thread
        TPActivateCodeRequest request = new TPActivateCodeRequest(code);
        // The request is built against ApiUrls.getBaseUrl, while confirmDeleteAccount uses
        // AppState's baseUri.
        Uri url = Uri.withAppendedPath(ApiUrls.getBaseUrl(), "activatecode");
        RequestBuilder apiRequest = com.zalnolin.touchpoint.net.RequestFactory.buildJsonRequest(url);
        TPEnvironment environment = new TPEnvironment((String) ActionContext.getInstance().session.identifier);
        FMSWebserviceCommonRequestPayload payload = new FMSWebserviceCommonRequestPayload(environment);
        payload.request = request;

        json.JsonSerializer serializer = new json.JsonSerializer();
        String bodyContent = serializer.e(payload);
        apiRequest.setBody(RequestBodies.create(http.MediaTypes.parse("application/json; charset=utf-8"), bodyContent));
        http.HttpRequest httpRequest = apiRequest.toRequest();

        // The request is built on the calling thread; only the send runs on the new thread.
        new Thread(new BackgroundTask(httpRequest, this, request, 23)).start();
    }

    /**
     * Creates a custom two-row title for display in a toolbar
     *
     * @param line1 The upper text
     * @param line2 The lower text
     * @return A layout with descriptive text
     */
    public final LinearLayout createTitleLayout(String line1, String line2) {
        LayoutInflater i = getLayoutInflater();
        int resourceID = R.layout.tp_pocketbooks_title_layout;
        // Inflated without a parent, so the root element's layout params are not applied until the
        // caller adds it to a view.
        LinearLayout titleLayout = (LinearLayout) i.inflate(resourceID, null, false);
        TextView topLabel = (FMSTextView) titleLayout.findViewById(R.id.line1);
        TextView bottomLabel = (FMSTextView) titleLayout.findViewById(R.id.line2);
        topLabel.setText(line1);
        bottomLabel.setText(line2);

        return titleLayout;
    }

    /**
     * Confirms the deletion of the authenticated user's account
     *
     * @param code A temporary alphanumeric string confirming the deletion
     */
    public final void confirmDeleteAccount(String code) {
        // Posts the confirmation code on a background thread
        TPConfirmDeleteAccountRequest request = new TPConfirmDeleteAccountRequest(code);
        ActivityHolder holder = new ActivityHolder(this);
        Uri requestUri = Uri.withAppendedPath((Uri) AppState.getInstance().baseUri, "confirm-delete-account");
        RequestBuilder apiRequest = com.zalnolin.touchpoint.net.RequestFactory.buildJsonRequest(requestUri);
        String sessionIdentifier = (String) ActionContext.getInstance().session.identifier;
        TPEnvironment environment = new TPEnvironment(sessionIdentifier);
        FMSWebserviceCommonRequestPayload payload = new FMSWebserviceCommonRequestPayload(environment);
        payload.request = request;

        json.JsonSerializer serializer = new json.JsonSerializer();
        String bodyContent = serializer.e(payload);
        apiRequest.setBody(RequestBodies.create(http.MediaTypes.parse("application/json; charset=utf-8"), bodyContent));
        http.HttpRequest httpRequest = apiRequest.toRequest();

        // The result goes to an ActivityHolder wrapping this activity rather than to the activity
        // directly.
        new Thread(new BackgroundTask(httpRequest, holder, request, 22)).start();
    }

    /**
     * Returns the first library fragment on the primary navigation stack
     *
     * @return A fragment with a list of documents
     */
    public final LibraryFragment2 findListFragment() {
        SplitFragment splitViewController = splitController;
        if (splitViewController != null) {
            NavigationController primaryNavigationController = splitViewController.primaryController;
            ArrayList<FMSFragment> topLevel = (ArrayList<FMSFragment>) primaryNavigationController.fragmentStack;
            // Returns the first match in stack order, or null. primaryController must exist
            // whenever splitController is set.
            for (FMSFragment fragment : topLevel) {
                if (fragment instanceof LibraryFragment2) {
                    return (LibraryFragment2)fragment;
                }
            }
        }
        return null;
    }

    /**
     * Replaces the content of the drawer container with the provided view
     *
     * @param view The view to be shown in the drawer
     */
    public void setDrawerView(View view) {
        View layout = drawerLayout;
        // Does nothing until onStart has looked up drawerLayout.
        if (layout != null) {
            ViewGroup container = (LinearLayout) layout.findViewById(R.id.tpDrawerContainer);
            container.removeAllViews();
            container.addView(view);
        }
    }
}
