/*
 * Runs one of two deferred jobs picked by mode, casting the untyped target and extra fields to
 * what that job needs. Mode 0 finishes a modal dismissal that FMSFragment.dismissModal queued
 * through runWhenAttached. It fires the disappear callbacks, stores the completion Runnable as the
 * presented fragment's hideAction, swaps the fragments in a transaction and unlinks
 * presentedFragment. Any other mode turns the app's notification delegate on or off according to
 * animated, then completes the Completer held in extra.
 */
package app.dialog;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.util.Log;

import app.compat.NotificationDelegateHelper;
import app.core.AppLog;

import org.sccm.mobl.R;

import tasks.Completer;

public final class DeferredAction implements Runnable {
    public final int mode;
    public final Object target;
    public final boolean animated;
    public final Object extra;

    public DeferredAction(Object target, boolean animated, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.animated = animated;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0 -> {
                FMSFragment self = (FMSFragment) this.target;
                boolean animated = this.animated;
                Runnable after = (Runnable) this.extra;

                int DEFAULT_STYLE = FMSFragment.DEFAULT_STYLE;

                androidx.fragment.app.j0_2 manager;
                try {
                    // If self.R() throws IllegalStateException, the job logs and returns before
                    // any callback or field change, so presentedFragment stays set.
                    manager = self.R();
                } catch (IllegalStateException e) {
                    // The user probably force-quit the app.
                    AppLog.write(1, "User probably force-quit the app.", e);
                    return;
                }

                self.presentedFragment.notifyWillDisappear(animated);

                // State 1 is the case where presentFragment sent will-disappear to this presenter,
                // so the presenter now gets the matching will-appear.
                if (self.presentedFragment.state == 1) {
                    self.onPrepareAppear(animated);
                }

                // hideAction is run and cleared by the presented fragment's k0, or by its
                // onDismiss when E0 is set, so after runs once the dismissal finishes.
                self.presentedFragment.hideAction = after;

                // While the host activity is restoring, no transaction is built, but
                // presentedFragment is still cleared below.
                if (!self.hostActivity.pendingRestore) {
                    androidx.fragment.app.a_2 trans = new androidx.fragment.app.a_2(manager);

                    if (self.presentedFragment.state == 1) {
                        if (animated) {
                            trans.b = 0;

                            int n = R.anim.fms_fragment_slide_down_exit;

                            trans.c = n;
                            trans.d = 0;
                            trans.e = 0;
                        }
                        trans.j(self.presentedFragment);

                        trans.m(self);

                        FMSFragment presented = self.presentedFragment;
                        // The mode-1 ViewTransitionTask, when run, sends did-disappear to the
                        // presented fragment, refreshes navigation chrome and sends did-appear to
                        // self.
                        trans.l(new ViewTransitionTask(self, presented, animated, 1));
                        trans.d(true);
                    } else {
                        self.presentedFragment.A0(true, false);
                    }
                }

                self.presentedFragment = null;
            }
            default -> {
                Context self = (Context) this.target;
                boolean val = this.animated;
                Completer completer = (Completer) this.extra;

                try {
                    // The delegate is only changed when the calling uid equals the app's own uid;
                    // any other caller only produces an error log.
                    if (Binder.getCallingUid() == self.getApplicationInfo().uid) {
                        Context context = self.getApplicationContext();
                        if (context == null) {
                            context = self;
                        }

                        SharedPreferences preferences = context.getSharedPreferences("com.google.firebase.messaging", 0);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("proxy_notification_initialized", true);
                        editor.apply();
                        NotificationManager manager = (NotificationManager) self.getSystemService(NotificationManager.class);

                        // With val false, the delegate is cleared only when it currently equals
                        // the string "com.google.android.gms"; any other delegate is left alone.
                        if (val) {
                            NotificationDelegateHelper.setDelegate(manager);
                        } else if ("com.google.android.gms".equals(manager.getNotificationDelegate())) {
                            NotificationDelegateHelper.clearDelegate(manager);
                        }
                    } else {
                        String packageName = self.getPackageName();
                        Log.e("FirebaseMessaging", "error configuring notification delegate for package " + packageName);
                    }
                } finally {
                    // Runs on success, on uid mismatch and when any step throws, so whoever waits
                    // on the Completer is released with a null result in every case.
                    completer.setResult(null);
                }
            }
        }
    }
}
