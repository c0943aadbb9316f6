/*
 * Click handler bound to a DocumentFragment whose behaviour is fixed by an action code. Code 0
 * runs the fragment's primary action, and every other code closes the hosting activity.
 */
package com.zalnolin.touchpoint.fragments;

import android.app.Activity;
import android.view.View;

import com.zalnolin.touchpoint.activity.TPMainActivity;

public final class DocumentClickListener implements View.OnClickListener
{
    public final int action;
    public final DocumentFragment fragment;

    public DocumentClickListener(DocumentFragment fragment, int action)
    {
        super();
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        switch(this.action)
        {
            case 0:
                this.fragment.handlePrimaryAction();
                return;

            default:
                // The cast requires the host to be a TPMainActivity and throws otherwise. A
                // detached fragment yields null, so nothing is finished.
                Activity activity = (TPMainActivity) this.fragment.getActivity();
                if(activity != null)
                {
                    activity.finish();
                }

                return;
        }
    }


}
