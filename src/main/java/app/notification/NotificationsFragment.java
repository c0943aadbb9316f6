/*
 * Shows all stored notifications in a ListView, with a close button in the toolbar and a
 * no-notifications text when the store is empty. onViewCreated sets up the toolbar, finds the list
 * and fills it once from NotificationStore. onChange, called as a Realm change listener, builds a
 * fresh adapter from the store so that the list follows later changes. onChange relies on
 * listView, which is assigned in onViewCreated.
 */
package app.notification;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import app.background.FragmentPresenter;
import app.dialog.FMSFragment;
import app.dialog.FMSFragmentActivity;
import app.dialog.NavigationController;
import app.dialog.ToolbarButton;

import com.zalnolin.fmslib.ui.FMSTextView;

import io.realm.RealmChangeListener;

import java.util.ArrayList;

import org.sccm.mobl.R;

import r0.i_2;
import r0.p_2;

public class NotificationsFragment extends FMSFragment implements RealmChangeListener {
    public ListView listView;

    @Override
    public final void dismissModal(boolean z5, Runnable runnable) {
        super.dismissModal(z5, runnable);
    }

    @Override
    public final void onChange(Object obj) {
        // A fresh adapter is built from the store each time, and the list and empty-text
        // visibility are updated to match the store.
        FMSFragmentActivity hostActivity = getHostActivity();
        ArrayList allNotifications = NotificationStore.getAllNotifications();
        boolean isEmpty = allNotifications.isEmpty();
        this.listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        // The empty-state text is found through the root view and checked for null, since this
        // runs on store changes and not only during view setup.
        View emptyView = this.listView.getRootView().findViewById(R.id.fms_notifications_no_notifications);
        if (emptyView != null) {
            emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
        NotificationsAdapter notificationsAdapter = new NotificationsAdapter(hostActivity, this, allNotifications);
        this.listView.setAdapter(notificationsAdapter);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        return layoutInflater.inflate(R.layout.fms_notifications_list_fragment, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        FragmentActivity activity = getActivity();
        // The toolbar is set up only while the fragment is attached to an activity; the list setup
        // below runs either way.
        if (activity != null) {
            NavigationController navigationController = getNavigationController();
            FragmentPresenter fragmentPresenter = getToolbarHelper();
            fragmentPresenter.setTitle(getString(R.string.notifications_title));
            ArrayList arrayList = new ArrayList();
            Resources res = activity.getResources();
            ThreadLocal tempThreadLocal = p_2.a;
            Drawable drawable = i_2.a(res, R.drawable.fms_x, null);
            // Kind 1 makes the close button dismiss the navigation controller's modal with its
            // first argument set to true.
            ToolbarButton closeButton = new ToolbarButton(activity, drawable, new NotificationActionListener((Object) this, 1, (Object) navigationController));
            arrayList.add(closeButton);
            // The toolbar gets its own copy of the button list, and the navigation bar is then
            // redrawn so the close button appears.
            fragmentPresenter.leftItems = new ArrayList<>(arrayList);
            ((NavigationController) fragmentPresenter.controller).updateNavigationBar();
        }
        this.listView = view.findViewById(R.id.ListView);
        View emptyView = (FMSTextView) view.findViewById(R.id.fms_notifications_no_notifications);
        ArrayList allNotifications = NotificationStore.getAllNotifications();
        // The list and the empty text are shown one at a time, so exactly one of them is visible
        // after setup.
        if (allNotifications.isEmpty()) {
            this.listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            this.listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            NotificationsAdapter notificationsAdapter = new NotificationsAdapter(activity, this, NotificationStore.getAllNotifications());
            this.listView.setAdapter(notificationsAdapter);
        }
    }
}
