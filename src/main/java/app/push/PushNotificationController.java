/*
 * Keeps the toolbar's notification badges in step with stored notifications. register hooks a
 * broadcast receiver for incoming push messages. For an authenticated user it also attaches this
 * object as a Realm change listener on a query result. Each change then posts a TaskRunnable of
 * kind 0 to the toolbar, which walks the user's action bar items and calls updateBadge for each
 * notifications item. register must run before any change can be delivered, and the Realm it opens
 * is kept in the realm field for later calls.
 */
package app.push;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import app.background.BackgroundTask;
import app.compat.ReceiverCompat;
import app.dispatch.ActionContext;
import app.dispatch.MessageReceiver;
import okhttp3.MediaType;
import app.notification.NotificationStore;
import app.content.ColorResolver;
import app.content.ThemeHolder;
import app.threading.ThreadCapabilities;
import app.util.RealmConfigs;

import com.zalnolin.fmslib.ui.FMSBadge;
import com.zalnolin.fmslib.ui.FMSToolbar;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.actionbar.TPNotificationsItem;

import io.realm.RealmChangeListener;
import io.realm.e_2;
import io.realm.r0_2;
import io.realm.Realm;

public final class PushNotificationController implements RealmChangeListener
{
    public final Context context;
    public final MessageReceiver receiver;
    /**
     * Opened lazily by register on its first authenticated call and reused afterwards; null until
     * then.
     */
    public Realm realm;
    public final FMSToolbar toolbar;
    public final ActionContext user;
    
    public PushNotificationController(final TPMainActivity context, final FMSToolbar toolbar, final ActionContext user) {
        this.receiver = new MessageReceiver(1, this);
        this.context = (Context)context;
        this.toolbar = toolbar;
        this.user = user;
    }
    
    /**
     * Shows the count capped at two digits: 150 becomes "99" and 7 stays "7". A count of zero or
     * below hides the badge (visibility 8 is GONE) and skips badgeValueChanged. Otherwise the
     * badge is made visible (0) and the item is told its value changed.
     */
    public static void updateBadge(final FMSBadge fmsBadge, final TPNotificationsItem tpNotificationsItem) {
        final int badgeCount = tpNotificationsItem.getBadgeCount();
        if (badgeCount > 0) {
            final int n = 99;
            String s;
            if (badgeCount > n) {
                s = "99";
            }
            else {
                s = String.valueOf(badgeCount);
            }
            fmsBadge.setText((CharSequence)s);
            final Object sharedState = ThemeHolder.lock;
            fmsBadge.setTextColor(ColorResolver.getColor(fmsBadge.getContext(), 17170443));
            fmsBadge.setVisibility(0);
            tpNotificationsItem.badgeValueChanged(fmsBadge.getContext());
        }
        else {
            fmsBadge.setVisibility(8);
        }
    }
    
    @Override
    public final void onChange(final Object o) {
        TaskRunnable taskRunnable;
        final r0_2 results = (r0_2)o;
        taskRunnable = new TaskRunnable(0, this);
        // Runs on the toolbar's UI thread after 400 ms; each change posts its own runnable, so
        // rapid changes are not merged into one refresh.
        this.toolbar.postDelayed(taskRunnable, 400L);
    }

    public final void register(final FragmentActivity context) {
        // Unregistering first keeps repeated register calls from leaving the receiver registered
        // twice. The platform throws when the receiver was never registered, and the catch
        // swallows that.
        try {
            context.unregisterReceiver(this.receiver);
        }
        catch (Exception ex) {
            // the receiver was not registered yet
        }
        // From API 26 on, registration goes through ReceiverCompat rather than the plain Context
        // call.
        if (Build.VERSION.SDK_INT >= 26) {
            ReceiverCompat.registerReceiver(context, this.receiver, new IntentFilter("com.google.android.c2dm.intent.RECEIVE"));
        }
        else {
            context.registerReceiver(this.receiver, new IntentFilter("com.google.android.c2dm.intent.RECEIVE"));
        }
        if (this.user.isAuthenticated()) {
            if (this.realm == null) {
                this.realm = Realm.X(RealmConfigs.build(context));
            }
            final r0_2 c = this.realm.Z().d().C();
            final e_2 base = c.D;
            base.k();
            ((ThreadCapabilities)base.H.capabilities).check("Listeners cannot be used on current thread.");
            // The capability check just above throws when the calling thread cannot host Realm
            // listeners, so this object is only added as a listener from a thread that can.
            c.G.a(c, this);
            final MediaType jsonMediaType = NotificationStore.JSON_MEDIA_TYPE;
            new Thread(new app.background.TaskRunnable(2)).start();
        }
    }
}
