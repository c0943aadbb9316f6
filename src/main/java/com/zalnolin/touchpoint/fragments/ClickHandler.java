/*
 * One listener class serves several buttons of a DeleteAccountFragment, and the action code given
 * at construction picks what a click does. Codes 0 and 1 both dismiss the owner's modal, 2 opens
 * the device's e-mail app, and any other value posts an ActivityRunnable to the main activity's UI
 * thread.
 */
package com.zalnolin.touchpoint.fragments;

import android.content.Intent;
import android.view.View;

import com.zalnolin.touchpoint.activity.TPMainActivity;

import app.touchpoint.handlers.ActivityRunnable;

public final class ClickHandler implements View.OnClickListener
{
   public final DeleteAccountFragment owner;

   public final int action;

   public ClickHandler(DeleteAccountFragment owner, int action)
   {
      this.action = action;
      this.owner = owner;
   }

   @Override
   public final void onClick(View v)
   {
      switch (this.action)
      {
         case 0:
         {
            int defaultState = DeleteAccountFragment.DEFAULT_STATE;

            this.owner.dismissModal(true, null);

            break;
         }

         case 1:
         {
            int defaultState = DeleteAccountFragment.DEFAULT_STATE;

            this.owner.dismissModal(true, null);

            break;
         }

         case 2:
         {
            int defaultState = DeleteAccountFragment.DEFAULT_STATE;

            // Open the device's e-mail app.
            Intent emailIntent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL);

            // FLAG_ACTIVITY_NEW_TASK makes the e-mail app start in its own task rather than on top
            // of this activity's task.
            emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            ((TPMainActivity)this.owner.getActivity()).startActivity(emailIntent);

            break;
         }

         default:
         {
            int defaultState = DeleteAccountFragment.DEFAULT_STATE;

            // The owner must be attached to a TPMainActivity, since the result of getActivity is
            // cast and used directly.
            TPMainActivity mainActivity = (TPMainActivity)owner.getActivity();
            mainActivity.runOnUiThread(
                    new ActivityRunnable(10, mainActivity)
                    );
         }
      }
   }

}
