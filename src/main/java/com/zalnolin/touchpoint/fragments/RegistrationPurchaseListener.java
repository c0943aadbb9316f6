package com.zalnolin.touchpoint.fragments;

import android.app.Activity;

import billing.PurchaseListener;

/**
 * Keeps the registration fragment and its activity. The class body declares no methods.
 */
public final class RegistrationPurchaseListener implements PurchaseListener
{
    public final RegistrationFragment fragment;

    public final Activity activity;

    public RegistrationPurchaseListener(RegistrationFragment fragment, Activity activity)
    {
        super();
        this.fragment = fragment;
        this.activity = activity;
    }
}
