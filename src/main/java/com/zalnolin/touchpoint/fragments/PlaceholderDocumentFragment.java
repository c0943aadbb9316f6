/*
 * Shows a fixed placeholder layout as a document detail screen. The superclass's onCreateView
 * still runs, but the view it returns is discarded, and rootView is replaced by the inflated
 * placeholder.
 */
package com.zalnolin.touchpoint.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.sccm.mobl.R;

public class PlaceholderDocumentFragment extends DocumentDetailFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.tp_placeholder_document_fragment, container, false);
        return rootView;
    }
}
