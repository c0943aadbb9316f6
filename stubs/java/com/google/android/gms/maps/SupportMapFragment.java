/*
 * Imitates SupportMapFragment with no map: the lifecycle helper gets the activity on attach.
 */
package com.google.android.gms.maps;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.p_2;

import lifecycle.LifecycleOp;

import maps.api.MapLifecycleHelper;

/**
 * Stand-in for Google Maps' SupportMapFragment: an empty map surface whose lifecycle helper (x0)
 * gets its map from the maps stand-in once the fragment is created.
 */
public class SupportMapFragment extends p_2 {
    public final MapLifecycleHelper x0 = new MapLifecycleHelper(this);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            x0.activity = (Activity) context;
            x0.initializeMap();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x0.dispatchOrQueue(savedInstanceState, new LifecycleOp() {
            @Override
            public int getState() {
                return 1;
            }

            // Does nothing, so the onCreate step creates no map here.
            @Override
            public void run() {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns an empty FrameLayout, while the real fragment returns a view that shows the map.
        return new FrameLayout(inflater.getContext());
    }
}
