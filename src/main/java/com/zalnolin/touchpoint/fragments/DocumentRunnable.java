/*
 * Runnable that carries one deferred DocumentFragment step chosen by an action code, so a single
 * class can be posted for several jobs. Code 0 reveals the library layout in the host activity, 1
 * refreshes the content, 2 presents the terms-of-service screen, and any other code clears the
 * fragment's loading flag.
 */
package com.zalnolin.touchpoint.fragments;

import android.view.View;

import com.zalnolin.touchpoint.activity.TPMainActivity;

import org.sccm.mobl.R;

public final class DocumentRunnable implements Runnable
{
    public final int action;

    public final DocumentFragment fragment;

    public DocumentRunnable(DocumentFragment fragment, int action)
    {
        super();
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        int action = this.action;
        DocumentFragment fragment = this.fragment;
        switch(action)
        {
            case 0:
            {
                TPMainActivity activity = (TPMainActivity) fragment.getActivity();
                // The step is skipped silently when the fragment is detached or when the
                // activity's layout has no such view.
                if(activity != null)
                {
                    View view = activity.findViewById(R.id.library_main_layout);
                    if(view != null)
                    {
                        view.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }

            case 1:
                fragment.updateContent();
                return;

            case 2:
                fragment.presentFragment(new TermsOfServiceFragment());
                return;

            default:
                fragment.isLoading = false;
                return;
        }
    }

}
