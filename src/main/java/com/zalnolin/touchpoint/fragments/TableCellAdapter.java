/*
 * Shows strings in fms_table_view_cell rows, reusing any row it is given and inflating the others
 * with an inflater made when first needed.
 */
package com.zalnolin.touchpoint.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zalnolin.fmslib.ui.FMSTextView;

import org.sccm.mobl.R;

public final class TableCellAdapter extends ArrayAdapter<String> {

    public LayoutInflater layoutInflater;

    public TableCellAdapter(final Context context, final int resourceId) {
        super(context, resourceId);
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        if (view == null) {
            if (this.layoutInflater == null) {
                this.layoutInflater = LayoutInflater.from(parent.getContext());
            }
            view = this.layoutInflater.inflate(R.layout.fms_table_view_cell, parent, false);
        }
        final FMSTextView textView = view.findViewById(R.id.textView);
        // The string at position becomes the row's text.
        textView.setText((CharSequence)this.getItem(position));
        final View disclosureIndicator = view.findViewById(R.id.disclosureIndicator);
        // Hidden on every bind, so recycled rows never show the disclosure indicator either.
        disclosureIndicator.setVisibility(View.GONE);
        return view;
    }
}
