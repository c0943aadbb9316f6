/*
 * Inflates the locations list layout and publishes its ListView through the static pharmacyList
 * field, so other code can reach the list without a reference to this fragment. Row clicks go to
 * an ItemClickListener built with code 1 and this fragment, and the list allows one checked row at
 * a time.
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

public class TPDetailsStoreLocatorListFragment extends p_2 {
    public View rootView;
    public StoreDetailsAdapter adapter;
    public static ListView pharmacyList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        rootView = inflater.inflate(org.sccm.mobl.R.layout.locations_list_layout, container, false);

        O();

        pharmacyList = rootView.findViewById(org.sccm.mobl.R.id.pharmacy_list);
        pharmacyList.setOnItemClickListener(new ItemClickListener(1, this));
        pharmacyList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list is compared with the one in this fragment's own view. If a newer instance has
        // already put its list in the static field, that reference is left alone.
        if (rootView != null && pharmacyList == rootView.findViewById(org.sccm.mobl.R.id.pharmacy_list)) {
            pharmacyList = null;
        }
    }
}
