package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the billing library's proxy activity. The store's own buy screen is a host screen
 * that is not here: the flow ends as cancelled by the user (code 1); a purchase is only made by
 * the stand-in store when a test asks it to.
 */
public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
        Intent result = new Intent("com.android.vending.billing.PURCHASES_UPDATED").setPackage(getPackageName());
        result.putExtra("RESPONSE_CODE", buyIntent == null ? 6 : 1);
        result.putExtra("DEBUG_MESSAGE", buyIntent == null ? "An internal error occurred." : "User canceled.");
        sendBroadcast(result);
        finish();
    }
}
