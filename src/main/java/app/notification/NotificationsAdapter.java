/*
 * Feeds a ListView with rows built from a list of NotificationItem objects. getView inflates a row
 * and caches its views in a NotificationViewHolder kept as the view's tag, or takes that holder
 * back from a recycled row, and then bindView fills in the title, message, relative timestamp and
 * read or unread styling. Any exception during binding is printed and swallowed, so the row is
 * returned partly bound. The read-more button hands the item's URL to the owning fragment's
 * navigation controller through NotificationActionListener.
 */
package app.notification;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import c1.q_2;

import com.zalnolin.fmslib.ui.FMSButton;
import com.zalnolin.fmslib.ui.FMSTextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.sccm.mobl.R;

public final class NotificationsAdapter extends BaseAdapter {
    public final Context context;
    /**
     * Shared with the caller and read by position; getCount and getItem follow its current size
     * and contents.
     */
    public final ArrayList items;
    /**
     * When null, no row shows a read-more button, even if the item has a URL.
     */
    public final NotificationsFragment fragment;

    public NotificationsAdapter(FragmentActivity fragmentActivity, NotificationsFragment notificationsFragment, ArrayList arrayList) {
        this.context = fragmentActivity;
        this.items = arrayList;
        this.fragment = notificationsFragment;
    }

    public final void bindView(int i, View view, NotificationViewHolder holder) {
        String string;
        NotificationItem notificationItem = (NotificationItem) this.items.get(i);
        String title = notificationItem.getTitle();
        // With no title, the message stands in as the title on one line; a real title may use two
        // lines.
        if (TextUtils.isEmpty(title)) {
            title = notificationItem.getMessage();
            holder.titleView.setMaxLines(1);
        } else {
            holder.titleView.setMaxLines(2);
        }
        holder.titleView.setText(title);
        holder.messageView.setText(notificationItem.getMessage());
        TextView textView = holder.timestampView;
        // Formats dates as day strings, so two dates that give the same string fall on the same
        // calendar day.
        DateFormat format = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();
        // Ages go by milliseconds since sending: up to 60000 gives "now", under 120000 "a minute
        // ago", and a sent date in the future gives a negative age and so also "now".
        if (date.getTime() - notificationItem.getSentDate().getTime() <= 60000) {
            string = this.context.getString(R.string.fms_notifications_now);
        } else if (date.getTime() - notificationItem.getSentDate().getTime() < 120000) {
            string = this.context.getString(R.string.fms_notifications_minute_ago);
        } else if (date.getTime() - notificationItem.getSentDate().getTime() < 3600000) {
            // Whole minutes by integer division, e.g. an age of 150000 ms shows 2 minutes; this
            // range covers ages from two minutes to just under an hour.
            string = String.format(this.context.getString(R.string.fms_notifications_minutes_ago), new Object[]{Long.valueOf((date.getTime() - notificationItem.getSentDate().getTime()) / 60000)});
        } else if (date.getTime() - notificationItem.getSentDate().getTime() < 5400000) {
            // Ages from one hour up to just under 90 minutes (5400000 ms) show a single "hour ago"
            // text.
            string = this.context.getString(R.string.fms_notifications_hour_ago);
        } else {
            // Older items show a short time if sent on today's date, month and day if younger than
            // 365.25 days (31557600000 ms), and otherwise month and year.
            DateFormat timeInstance = format.format(date).equals(format.format(notificationItem.getSentDate())) ? DateFormat.getTimeInstance(3) : date.getTime() - notificationItem.getSentDate().getTime() < 31557600000L ? new SimpleDateFormat("MMM d") : new SimpleDateFormat("MMM yyyy");
            string = timeInstance.format(notificationItem.getSentDate());
        }
        textView.setText(string);
        Resources resources = view.getResources();
        int color;
        // A null modified date marks the item as unread: the unread indicator shows and the button
        // is tinted with the theme tint color.
        if (notificationItem.getModifiedDate() == null) {
            holder.messageView.setTextColor(-7829368);
            holder.unreadIndicator.setVisibility(View.VISIBLE);
            color = resources.getColor(R.color.fmsTintColor);
            holder.readMoreButton.setBackground(resources.getDrawable(R.drawable.fms_notifications_open_background_unread));
        } else {
            holder.messageView.setTextColor(-3355444);
            holder.unreadIndicator.setVisibility(View.GONE);
            holder.readMoreButton.setBackground(resources.getDrawable(R.drawable.fms_notifications_open_background_read));
            // Read rows use a single color for the message, button text and button tint.
            color = -3355444;
        }
        holder.readMoreButton.setTextColor(color);
        ColorStateList colorStateList = ColorStateList.valueOf(color);
        FMSButton readMoreButton = holder.readMoreButton;
        q_2.f(readMoreButton, colorStateList);
        String url = notificationItem.getUrl();
        if (!TextUtils.isEmpty(url) && this.fragment != null) {
            holder.readMoreButton.setVisibility(View.VISIBLE);
            // Kind 0 makes the button dismiss the modal and then act on this URL.
            holder.readMoreButton.setOnClickListener(new NotificationActionListener(this, 0, url));
        } else {
            holder.readMoreButton.setVisibility(View.GONE);
        }
        // The listener is set again on every bind, so a recycled row acts on the item now bound to
        // it.
        view.setOnClickListener(new ClickHandler(this, 1, notificationItem));
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The id is just the position, so it isn't stable when items are added or removed.
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        NotificationViewHolder notificationViewHolder;
        if (view == null) {
            notificationViewHolder = new NotificationViewHolder();
            LayoutInflater inflater = LayoutInflater.from(this.context);
            if (inflater != null) {
                view = inflater.inflate(R.layout.notifications_dialog_view_list_item, viewGroup, false);
                notificationViewHolder.readMoreButton = (FMSButton) view.findViewById(R.id.readMoreButton);
                notificationViewHolder.titleView = (FMSTextView) view.findViewById(R.id.item_title);
                notificationViewHolder.messageView = (FMSTextView) view.findViewById(R.id.item_message);
                notificationViewHolder.timestampView = (FMSTextView) view.findViewById(R.id.item_timestamp);
                notificationViewHolder.unreadIndicator = (ImageView) view.findViewById(R.id.unreadIndicator);
                // The holder is stored on the row view so that a later call with this view as
                // convertView can reuse it.
                view.setTag(notificationViewHolder);
            }
        } else {
            notificationViewHolder = (NotificationViewHolder) view.getTag();
        }
        // A failure in binding is only logged, and the view is still returned to the list.
        try {
            this.bindView(i, view, notificationViewHolder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
