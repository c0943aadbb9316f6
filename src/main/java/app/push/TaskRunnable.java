/*
 * Runs one of a dozen small UI, storage and network jobs, chosen by the kind given at
 * construction, against a target object passed in untyped. run switches on kind and casts target
 * to the type that branch expects. Kind and target must therefore be paired correctly, or the cast
 * throws ClassCastException. Any kind outside 0 to 11 falls to the default branch, which treats
 * the target as a timed-out pending messaging request.
 */
package app.push;

import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.BaseAdapter;

import app.background.FragmentPresenter;
import imaging.ProxyWrapper;
import app.dialog.DispatchAdapter;
import app.dispatch.ActionContext;
import messaging.PendingRequest;
import sync.SyncGuard;
import http.HttpRequest;
import http.MediaTypes;
import app.jobs.JobRunner;
import json.JsonSerializer;
import app.locations.StoreLocatorFragment;
import app.touchpoint.handlers.LoginLinkRunnable;
import network.Connectivity;
import holders.Storage;
import messaging.TopicsSubscriber;
import util.RequestBodies;
import util.Preferences;
import app.session.AppState;
import web.RequestBuilder;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonRequestPayload;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceRequest;
import com.zalnolin.touchpoint.fragments.HideControlsTask;
import com.zalnolin.touchpoint.fragments.KnowledgeCategoryFragment;
import com.zalnolin.touchpoint.fragments.SearchLibraryFragment;
import com.zalnolin.touchpoint.fragments.TPEmbeddedDocumentFragment;
import com.zalnolin.touchpoint.fragments.TableCellAdapter;
import com.zalnolin.touchpoint.fragments.TermsOfServiceFragment;
import com.zalnolin.touchpoint.fragments.VideoPlaybackFragment;
import com.zalnolin.touchpoint.model.Asset;
import com.zalnolin.touchpoint.model.CacheLoaderThread;
import com.zalnolin.touchpoint.model.actionbar.ActionBarItem;
import com.zalnolin.touchpoint.model.actionbar.TPNotificationsItem;
import com.zalnolin.touchpoint.net.RequestFactory;
import com.zalnolin.touchpoint.net.TPEnvironment;

import java.util.ArrayDeque;
import java.util.ArrayList;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch taken in run; fixed for the life of the object.
     */
    public final int kind;
    public final Object target;

    public TaskRunnable(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                final PushNotificationController push = (PushNotificationController)this.target;
                // Kind 0 is what PushNotificationController posts after a Realm change. It expects
                // user.value to hold the action bar item list and refreshes the badge of every
                // notifications item that has one attached.
                final ArrayList<ActionBarItem> actions = (ArrayList<ActionBarItem>)push.user.value;
                for (final ActionBarItem actionBarItem : actions) {
                    if (actionBarItem instanceof TPNotificationsItem) {
                        final TPNotificationsItem tpNotificationsItem = (TPNotificationsItem)actionBarItem;
                        if (tpNotificationsItem.getBadge() != null) {
                            PushNotificationController.updateBadge(tpNotificationsItem.getBadge(), tpNotificationsItem);
                        }
                    }
                }
                break;
            case 1:
                final StoreLocatorFragment storeLocatorFragment = (StoreLocatorFragment)this.target;
                storeLocatorFragment.returnToHomepage();
                break;
            case 2:
                final Storage storage = (Storage)this.target;
                final Asset content = ((TPEmbeddedDocumentFragment)storage.target).document.content();
                // Only a document whose asset is already downloaded is loaded, from its local file
                // path; otherwise nothing happens.
                if (Asset.isDownloaded(content)) {
                    final String path = content.localUri.getPath();
                    ((TPEmbeddedDocumentFragment)storage.target).loadDocumentContent(path);
                }
                break;
            case 3:
                final KnowledgeCategoryFragment knowledgeCategoryFragment = (KnowledgeCategoryFragment)this.target;
                final BaseAdapter adapter = knowledgeCategoryFragment.adapter;
                // The adapter may not exist yet, in which case nothing is refreshed.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case 4:
                ((HideControlsTask)this.target).owner.hidePreviewBar();
                break;
            case 5:
                final SearchLibraryFragment searchLibraryFragment = (SearchLibraryFragment)this.target;
                // Hides the no-results, tips and results views and shows the previous-search view
                // (8 is GONE, 0 is VISIBLE).
                searchLibraryFragment.noResultsLayout.setVisibility(8);
                searchLibraryFragment.tipsLayout.setVisibility(8);
                searchLibraryFragment.resultsList.setVisibility(8);
                searchLibraryFragment.previousSearchLayout.setVisibility(0);
                final TableCellAdapter tableCellAdapter = (TableCellAdapter)searchLibraryFragment.previousSearchList.getAdapter();
                // The adapter is cleared before the terms are reloaded. It is then filled from a
                // copy of the freshly loaded list and notified, so stale and new terms never
                // appear together.
                tableCellAdapter.clear();
                searchLibraryFragment.loadPreviousSearchTerms();
                tableCellAdapter.addAll(new ArrayList(searchLibraryFragment.previousSearchTerms));
                tableCellAdapter.notifyDataSetChanged();
                break;
            case 6:
                final TermsOfServiceFragment termsOfServiceFragment = (TermsOfServiceFragment)this.target;
                // I is the fragment's arguments bundle
                if (termsOfServiceFragment.I != null) {
                    final String string = termsOfServiceFragment.I.getString("newVersion");
                    // Only a non-empty newVersion is saved, so a missing or blank argument leaves
                    // the stored terms version unchanged.
                    if (!TextUtils.isEmpty((CharSequence)string)) {
                        Preferences.putString(AppState.getInstance().preferencesName, "versionOfLastTermsOfService", string);
                    }
                }
                break;
            case 7:
                ((VideoPlaybackFragment)this.target).navigateBack();
                break;
            case 8:
                final CacheLoaderThread cacheLoaderThread = (CacheLoaderThread)this.target;
                // getClass here only makes a null target fail at once with a NullPointerException.
                cacheLoaderThread.getClass();
                final ProxyWrapper proxy = new ProxyWrapper(cacheLoaderThread);
                // Without a connection no request is sent, but the flag below is still cleared.
                if (Connectivity.isConnected()) {
                    // Builds a JSON POST to the base URI plus "index-identifier". Its body is a
                    // common payload carrying an environment built from the current session
                    // identifier and an empty webservice request.
                    final RequestBuilder withAppendedPath = RequestFactory.buildJsonRequest(Uri.withAppendedPath((Uri)AppState.getInstance().baseUri, "index-identifier"));
                    final TPEnvironment tpEnvironment = new TPEnvironment(ActionContext.getInstance().session.identifier);
                    final FMSWebserviceCommonRequestPayload fmsWebserviceCommonRequestPayload = new FMSWebserviceCommonRequestPayload(tpEnvironment);
                    fmsWebserviceCommonRequestPayload.request = new FMSWebserviceRequest();
                    final String e = new JsonSerializer().toJson(fmsWebserviceCommonRequestPayload);
                    withAppendedPath.post(RequestBodies.create(MediaTypes.parse("application/json; charset=utf-8"), e));
                    final HttpRequest c = withAppendedPath.build();
                    // The request runs on its own thread, with the proxy wrapping this loader;
                    // this branch does not wait for it.
                    new Thread(new LoginLinkRunnable(c, 26, proxy)).start();
                }
                // Cleared as soon as the request is started, not when it completes, so a later
                // fetch can begin while this one is still running.
                cacheLoaderThread.owner.initialFetchStarted = false;
                break;
            case 9:
                final JobRunner jobRunner = (JobRunner)this.target;
                jobRunner.getClass();
                final DispatchAdapter dispatchAdapter = new DispatchAdapter(17, jobRunner);
                ((SyncGuard)jobRunner.executor).runCriticalSection(dispatchAdapter);
                break;
            case 10:
                final TopicsSubscriber syncScheduler = (TopicsSubscriber)this.target;
                syncScheduler.schedule(false);
                break;
            case 11:
                final FragmentPresenter fragmentPresenter = (FragmentPresenter)this.target;
                // Stores the queued entries as one string, each followed by the separator
                synchronized ((ArrayDeque)fragmentPresenter.data) {
                    // Holding the deque's lock while iterating stops other threads that take the
                    // same lock from changing it mid-write. For entries "a" and "b" with separator
                    // ",", the stored value is "a,b,". An empty deque stores an empty string.
                    final SharedPreferences.Editor editor = ((SharedPreferences)fragmentPresenter.preferences).edit();
                    final String key = (String)fragmentPresenter.key;
                    final StringBuilder builder = new StringBuilder();
                    for (final String entry : (ArrayDeque<String>)fragmentPresenter.data) {
                        builder.append(entry);
                        builder.append((String)fragmentPresenter.separator);
                    }
                    // commit writes synchronously on this thread, so the write has finished by the
                    // time the branch ends.
                    editor.putString(key, builder.toString()).commit();
                }
                break;
            default:
                // Reached for every kind above 11 or below 0. It logs that the intent took too
                // long and completes the request's result source with null.
                final PendingRequest request = (PendingRequest)this.target;
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + request.intent.getAction() + " finishing.");
                request.resultSource.setResult(null);
                break;
        }
    }
}
