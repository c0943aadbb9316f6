/*
 * Inflates the same list layout as the store-detail list, but keeps its ListView in an instance
 * field. Row clicks go to an ItemClickListener built with code 2 and this fragment, and the list
 * allows one checked row. The adapter and dataSource fields are only read here. The m0 override
 * sets g0 and, when an adapter is present, has it redraw its rows.
 */
package com.zalnolin.touchpoint.fragments.locations;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.p_2;

import com.zalnolin.touchpoint.fragments.ItemClickListener;

import app.storelocator.StoreDetailsAdapter;

import app.locations.StoreSelectionListener;

public class TPLocationsListFragment extends p_2 {
    public View rootView;
    public ListView listView;
    public StoreDetailsAdapter adapter;
    public StoreSelectionListener dataSource;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        rootView = inflater.inflate(org.sccm.mobl.R.layout.locations_list_layout, container, false);

        listView = rootView.findViewById(org.sccm.mobl.R.id.pharmacy_list);
        listView.setOnItemClickListener(new ItemClickListener(2, this));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        return rootView;
    }

    @Override
    public void m0() {
        g0 = true;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
