/*
 * Purchase listener that only stores the AuthenticationFragment and activity it was created with;
 * it declares no methods of its own.
 */
package com.zalnolin.touchpoint.fragments;

import android.app.Activity;

import billing.PurchaseListener;

public final class RegistrationPurchaseListener implements PurchaseListener
{
    public final AuthenticationFragment fragment;

    public final Activity activity;

    public RegistrationPurchaseListener(AuthenticationFragment fragment, Activity activity)
    {
        super();
        this.fragment = fragment;
        this.activity = activity;
    }
}
