package com.zalnolin.touchpoint.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.buttons.ButtonListAdapterImpl;
import app.dialog.NavigationController;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.LibraryManager;
import com.zalnolin.touchpoint.model.Node;
import com.zalnolin.touchpoint.model.TPCategory;

import app.touchpoint.document.TouchpointDocument;

/**
 * Home screen when the app runs without the library layout (AppState.useLibrary off): the
 * library's visible categories in a plain list. A category opens its own list, a document opens in
 * the main activity.
 */
public class BasicListFragment extends LibraryFragment2 implements ItemSelectionListener {
    public ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        listView = new ListView(inflater.getContext());
        return listView;
    }

    @Override
    public void m0() {
        super.m0();
        ensureLibraryIsUpdated();
        onStateChanged(false, false);
    }

    @Override
    public void onStateChanged(boolean updated, boolean auth) {
        super.onStateChanged(updated, auth);
        TPMainActivity activity = (TPMainActivity) getHostActivity();
        if (activity == null || listView == null) {
            return;
        }
        this.library = LibraryManager.getInstance().library;
        ButtonListAdapterImpl adapter = new ButtonListAdapterImpl(activity, this);
        adapter.buttons = (Node[]) this.library.getVisibleCategories().toArray(new Node[0]);
        listView.setAdapter(adapter);
    }

    @Override
    public void openItem(Node item) {
        TPMainActivity activity = (TPMainActivity) getHostActivity();
        if (item instanceof TPCategory) {
            showCategory((TPCategory) item);
        } else if (item instanceof TouchpointDocument && activity != null) {
            activity.openDocument((TouchpointDocument) item, null, null);
        }
    }

    @Override
    public void showCategory(TPCategory category) {
        KnowledgeCategoryFragment fragment = new KnowledgeCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", category.identifier());
        fragment.y0(bundle);
        NavigationController navigationController = getNavigationController();
        if (navigationController != null) {
            navigationController.pushFragment(fragment, true);
        }
    }
}
