/*
 * Inflates the delete-account screen and attaches listeners to its buttons. The two cancel
 * buttons, open-email and link-failed each get a ClickHandler with codes 0 to 3. Delete gets a
 * MultiClickListener with code 4, plus the root view and the send-email layout. The listeners act
 * on those codes; this fragment does nothing beyond the wiring.
 */
package com.zalnolin.touchpoint.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalnolin.fmslib.ui.FMSButton;

import touchpoint.actions.MultiClickListener;

import org.sccm.mobl.R;

public class DeleteAccountFragment extends TouchpointBaseFragment {
    public static final int DEFAULT_STATE = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass result is discarded; the screen's own layout is returned, unattached, for
        // the fragment manager to add.
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_tp_delete_account, container, false);

    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final RelativeLayout sendEmailLayout = view.findViewById(R.id.sendEmailRelativeLayout);

        final FMSButton cancel_button = view.findViewById(R.id.cancelButton);
        cancel_button.setOnClickListener(new ClickHandler(this, 0));

        final FMSButton cancel_button2 = view.findViewById(R.id.cancelButton2);

        cancel_button2.setOnClickListener(new ClickHandler(this, 1));
        final FMSButton delete_button = view.findViewById(R.id.deleteButton);
        delete_button.setOnClickListener(new MultiClickListener(this, view, sendEmailLayout, 4));

        final FMSButton openEmailButton = view.findViewById(R.id.open_email);
        openEmailButton.setOnClickListener(new ClickHandler(this, 2));

        final FMSButton linkFailedButton = view.findViewById(R.id.linkFailedButton);
        linkFailedButton.setOnClickListener(new ClickHandler(this, 3));
    }
}
