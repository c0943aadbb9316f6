/*
 * Click handler for the main activity whose action code picks the behaviour. Codes 0 and 1 launch
 * the device's email app through a main selector intent for the email category, and any other code
 * opens the activity's drawer.
 */
package com.zalnolin.touchpoint.fragments;

import android.content.Intent;
import android.view.View;

import com.zalnolin.touchpoint.activity.TPMainActivity;

public final class HamburgerToggleListener implements View.OnClickListener
{
    public final int action;
    public final TPMainActivity activity;

    public HamburgerToggleListener(int action, TPMainActivity activity)
    {
        super();
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        switch(this.action)
        {
            case 0:
            {
                // open the device's email app
                Intent intent = Intent.makeMainSelectorActivity("android.intent.action.MAIN", "android.intent.category.APP_EMAIL");
                intent.setFlags(268435456);
                this.activity.startActivity(intent);
                return;
            }

            case 1:
            {
                // Code 1 builds the same email intent with the same flags as code 0, so both codes
                // behave the same.
                Intent intent = Intent.makeMainSelectorActivity("android.intent.action.MAIN", "android.intent.category.APP_EMAIL");
                intent.setFlags(268435456);
                this.activity.startActivity(intent);
                return;
            }

            default:
                // drawerLayout must already be set on the activity when the click arrives, or this
                // call throws.
                this.activity.drawerLayout.openDrawer(3);
                return;
        }
    }
}
