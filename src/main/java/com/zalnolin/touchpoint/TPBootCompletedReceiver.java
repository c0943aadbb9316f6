/*
 * Receives two broadcasts: the guest-timer alarm and device boot. When the alarm fires for an
 * anonymous session, it removes the logout time and the stored user fields from "fms_preferences".
 * It then either hands control to the foreground TPMainActivity on its UI thread or ends the
 * process. On boot, scheduleLogoutAlarm registers the alarm again from the stored
 * GUEST_LOGOUT_TIME, because a reboot clears AlarmManager alarms, so that preference is the state
 * linking both paths.
 */
package com.zalnolin.touchpoint;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.dispatch.ActionContext;
import app.core.FMSApplication;
import app.core.AppLog;
import app.touchpoint.handlers.ActivityRunnable;
import app.dialog.FMSActivity;

import com.zalnolin.touchpoint.activity.TPMainActivity;

import util.Preferences;

public class TPBootCompletedReceiver extends BroadcastReceiver {

    /**
     * Both getInstance results are discarded; the calls run only for whatever initialization those
     * accessors perform before onReceive reads the session.
     */
    public TPBootCompletedReceiver() {
        FMSApplication.getInstance();
        ActionContext.getInstance();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppLog.info("TPBootCompletedReceiver::onReceive " + action);
        if (action.equals("GUEST_TIMER_EXPIRED")) {
            String method = ActionContext.getInstance().session.authMethod;

            // Only anonymous sessions are logged out; for any other auth method the alarm does
            // nothing.
            if (method.equals("anonymous")) {
                Preferences.remove("fms_preferences", "GUEST_LOGOUT_TIME");

                // remove the user info
                Preferences.remove("fms_preferences", "Email");
                Preferences.remove("fms_preferences", "Id");
                Preferences.remove("fms_preferences", "Last");
                Preferences.remove("fms_preferences", "First");
                Preferences.remove("fms_preferences", "Method");

                // grab the top running Activity
                FMSActivity current = FMSActivity.foregroundActivity;
                // If anything other than TPMainActivity is in front, or nothing is, the process
                // exits with status 0 instead.
                if (current instanceof TPMainActivity) {
                    TPMainActivity activity = (TPMainActivity) current;
                    activity.runOnUiThread(new ActivityRunnable(0, activity));
                } else {
                    // End the app
                    System.exit(0);
                }
            }
        } else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            scheduleLogoutAlarm();
        }
    }

    public static void scheduleLogoutAlarm() {
        // Get the time from preferences
        ActionContext.getInstance();
        long logoutTime = Preferences.getLong("GUEST_LOGOUT_TIME");

        if (logoutTime != 0) {
            Context context = FMSApplication.getInstance();

            // register the guest timer alarm
            Intent guestTimerReceiverIntent = new Intent(context, TPBootCompletedReceiver.class);
            guestTimerReceiverIntent.setAction("GUEST_TIMER_EXPIRED");
            AlarmManager alarmManager = (AlarmManager) (context.getSystemService(Context.ALARM_SERVICE));

            // Request code 777 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every
            // call, so the cancel and set below replace any earlier guest alarm rather than adding
            // a second one.
            PendingIntent guestTimerAlarmIntent = PendingIntent.getBroadcast(context, 777, guestTimerReceiverIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            alarmManager.cancel(guestTimerAlarmIntent);
            // RTC_WAKEUP treats logoutTime as wall-clock milliseconds since the epoch and wakes
            // the device when that moment passes.
            alarmManager.set(AlarmManager.RTC_WAKEUP, logoutTime, guestTimerAlarmIntent);
        }
    }
}
