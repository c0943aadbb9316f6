/*
 * Runs one of several library-screen steps on a LibraryFragment, chosen by taskId. The steps are
 * revealing the main layout, presenting the terms, counting down pending loads, reloading the
 * library, building the category list adapter, or downloading documents for any other id. Task 2
 * is the join point: each finished load decrements the fragment's pendingCount under the
 * fragment's lock. The run that reaches zero posts task 4 to the UI thread and starts the download
 * step on a new thread. Tasks 0, 3 and 4 touch views and so belong on the UI thread.
 */
package com.zalnolin.touchpoint.fragments;

import android.view.View;

import app.buttons.ButtonListAdapterImpl;
import app.core.AppLog;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.Asset;
import com.zalnolin.touchpoint.model.TPCategory;
import com.zalnolin.touchpoint.model.Node;
import com.zalnolin.touchpoint.model.Channel;
import com.zalnolin.touchpoint.model.LibraryManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import org.sccm.mobl.R;

public final class LibraryFragmentTask implements Runnable {
    public final int taskId;
    public final LibraryFragment fragment;

    public LibraryFragmentTask(LibraryFragment fragment, int taskId) {
        this.taskId = taskId;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (this.taskId) {
            case 0:
                {
                    // getActivity returns null once the fragment is detached, and the step is then
                    // skipped.
                    TPMainActivity activity = (TPMainActivity) fragment.getActivity();
                    if (activity != null) {
                        View view = activity.findViewById(R.id.library_main_layout);
                        if (view != null) {
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                    return;
                }
            case 1:
                fragment.presentFragment(new TermsOfServiceFragment());
                return;
            case 2:
                // when the last pending load finishes, refresh the UI and download the thumbnails
                synchronized (fragment) {
                    // With pendingCount at 3, three runs bring it to 2, 1 and 0; only the third
                    // starts the refresh and the download. Other writers of pendingCount must lock
                    // the fragment too.
                    if (--fragment.pendingCount == 0) {
                        fragment.runOnUiThread(new LibraryFragmentTask(fragment, 4));
                        LibraryFragmentTask downloadTask = new LibraryFragmentTask(fragment, 5);
                        new Thread(downloadTask).start();
                    }
                    return;
                }
            case 3:
                AppLog.debug("TPKnowledgeUILibraryFragment.updateDocumentsList()");
                // Takes the library currently held by the LibraryManager singleton before
                // rebuilding the list.
                fragment.library = LibraryManager.getInstance().library;
                fragment.updateListAdapter();
                fragment.setupBottomBar();
                fragment.swipeRefreshLayout.setRefreshing(false);
                return;
            case 4:
                {
                    Channel library = fragment.library;
                    TPMainActivity activity = (TPMainActivity) fragment.requireActivity();
                    ButtonListAdapterImpl adapter = new ButtonListAdapterImpl(activity, fragment);
                    adapter.title = library.title;
                    adapter.preamble = null;
                    Node preamble = Node.nodeWithIdentifier("kui-preamble");
                    if (preamble != null) {
                        adapter.preamble = preamble.detailedDescription();
                    }
                    ArrayList<TPCategory> visibleCategories = new ArrayList<>();
                    // Only visible categories become buttons, in the set's iteration order.
                    for (TPCategory category : (Set<TPCategory>) library.getCategorySet()) {
                        if (category.isVisible()) {
                            visibleCategories.add(category);
                        }
                    }
                    adapter.buttons = visibleCategories.toArray(new TPCategory[0]);
                    fragment.listAdapter = adapter;
                    fragment.listView.setAdapter(adapter);
                    fragment.menuHelper.hide();
                    return;
                }
            default:
                {
                    // Runs on the worker thread started by task 2, downloading each collected
                    // asset one after another.
                    Iterator iterator = LibraryFragment.collectDocuments(fragment.library.getCategorySet(), 3).iterator();
                    while (iterator.hasNext()) {
                        ((Asset) iterator.next()).download(0, null, null);
                    }
                    return;
                }
        }
    }
}
