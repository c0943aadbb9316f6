package com.zalnolin.touchpoint.fragments;

import android.view.View;

import adapters.LibraryAdapter;
import app.core.AppLog;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.Asset;
import com.zalnolin.touchpoint.model.TPCategory;
import com.zalnolin.touchpoint.model.TPItem;
import com.zalnolin.touchpoint.model.TPLibrary;
import com.zalnolin.touchpoint.model.TPLibraryManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import org.sccm.mobl.R;

/**
 * A single Runnable for several LibraryFragment jobs, chosen by taskId. Any id other than 0–4 runs
 * the asset download.
 */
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
                    // getActivity is null once the fragment is detached, so in that case the
                    // layout is left alone.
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
                    if (--fragment.pendingLoads == 0) {
                        // Task 4 changes views, so it runs on the UI thread. Task 5 downloads on a
                        // new background thread.
                        fragment.runOnUi(new LibraryFragmentTask(fragment, 4));
                        LibraryFragmentTask downloadTask = new LibraryFragmentTask(fragment, 5);
                        new Thread(downloadTask).start();
                    }
                    return;
                }
            case 3:
                AppLog.debug("TPKnowledgeUILibraryFragment.updateDocumentsList()");
                fragment.library = TPLibraryManager.getInstance().library;
                fragment.updateLayout();
                fragment.updateVisibility();
                fragment.swipeRefreshLayout.setRefreshing(false);
                return;
            case 4:
                {
                    TPLibrary library = fragment.library;
                    // requireActivity throws when the fragment is detached, unlike the null check
                    // in task 0.
                    TPMainActivity activity = (TPMainActivity) fragment.requireActivity();
                    LibraryAdapter adapter = new LibraryAdapter(activity, fragment);
                    adapter.title = library.title;
                    adapter.preamble = null;
                    // The kui-preamble item, when present, supplies the adapter's preamble.
                    // Without it the preamble stays null.
                    TPItem preamble = library.findItem("kui-preamble");
                    if (preamble != null) {
                        adapter.preamble = preamble.content;
                    }
                    ArrayList<TPCategory> visibleCategories = new ArrayList<>();
                    // Categories that are not visible are left out of the adapter's nodes.
                    for (TPCategory category : (Set<TPCategory>) library.categories()) {
                        if (category.isVisible()) {
                            visibleCategories.add(category);
                        }
                    }
                    adapter.nodes = visibleCategories.toArray(new TPCategory[0]);
                    fragment.adapter = adapter;
                    fragment.listView.setAdapter(adapter);
                    fragment.loadingIndicator.hide();
                    return;
                }
            default:
                {
                    // Downloads every asset that findAssets returns for the library categories
                    // with argument 3. No callback is attached.
                    Iterator iterator = LibraryFragment.findAssets(fragment.library.categories(), 3).iterator();
                    while (iterator.hasNext()) {
                        ((Asset) iterator.next()).download(0, null, null);
                    }
                    return;
                }
        }
    }
}
