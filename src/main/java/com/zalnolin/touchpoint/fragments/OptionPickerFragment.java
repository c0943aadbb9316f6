package com.zalnolin.touchpoint.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.dialog.DispatchAction;

import com.zalnolin.touchpoint.model.TPAccountField;

/**
 * Presented over the sign-up form to pick one option of a list account field; a tap hands the
 * choice to selectionAction's fields (OptionClickListener) and dismisses the picker.
 */
public class OptionPickerFragment extends TouchpointBaseFragment {
    public TPAccountField field;
    public DispatchAction selectionAction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ListView listView = new ListView(inflater.getContext());
        listView.setAdapter(new OptionListAdapter(this));
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (field != null) {
            setTitle2(field.title);
        }
    }
}
