/*
 * Shows one notification's title, message, sent time and an optional read-more button, taken from
 * the argument bundle that ClickHandler case 1 fills. The layout is inflated in d0 and filled in
 * q0. The title and the button are hidden when their strings are empty, and both date lines are
 * skipped when the sent date cannot be parsed.
 */
package app.notification;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.DateFormats;
import app.dialog.FMSFragment;

import com.zalnolin.fmslib.ui.FMSButton;
import com.zalnolin.fmslib.ui.FMSTextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.sccm.mobl.R;

public class NotificationDetailFragment extends FMSFragment {
    public static final int REQUEST_CODE = 0;

    @Override
    public final View d0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.d0(inflater, container, savedInstanceState);
        View layout = inflater.inflate(R.layout.fms_notifications_detail_fragment, container, false);
        return layout;
    }

    @Override
    public final void q0(View view, Bundle savedInstanceState) {
        super.q0(view, savedInstanceState);
        Bundle args = this.I;
        String title = args.getString("title");
        FMSTextView titleTextView = view.findViewById(R.id.title);
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        } else {
            titleTextView.setVisibility(View.GONE);
        }
        String message = args.getString("message");
        FMSTextView messageTextView = view.findViewById(R.id.message);
        messageTextView.setText(message);
        String sentDateString = args.getString("sentDate");

        Date sentDate = DateFormats.parseDate(sentDateString, null);
        if(sentDate != null) {
            SimpleDateFormat sentOnDateFormat = new SimpleDateFormat("MMM d");
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
            DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
            FMSTextView dateTextView = view.findViewById(R.id.date);
            // The date view gets the absolute time as two separate arguments to the format string,
            // a long-style date and a short-style time.
            dateTextView.setText(String.format(this.T().getString(R.string.fms_notifications_sent_format), dateFormat.format(sentDate), timeFormat.format(sentDate)));
            String sentDifferenceMessage;
            // Age is measured in milliseconds against the device clock; 86400000 is 24 hours, so a
            // notification sent 25 hours ago takes the date branch, while one exactly 24 hours old
            // still takes the time branch.
            Date currentDate = new Date();

            // older than a day shows the date, otherwise the time
            if(((currentDate.getTime() - sentDate.getTime()) > 86400000L)) {
                // The MMM d pattern gives an abbreviated month and day with no year.
                sentDifferenceMessage = String.format(this.T().getString(R.string.fms_notifications_sent_on_format), sentOnDateFormat.format(sentDate));
            } else {
                sentDifferenceMessage = String.format(this.T().getString(R.string.fms_notifications_sent_at_format), timeFormat.format(sentDate));
            }

            // The relative text goes to the toolbar subtitle, while the absolute text stays in the
            // date view.
            this.getToolbarHelper().setSubtitle(sentDifferenceMessage);
        }

        FMSButton readMoreButton = view.findViewById(R.id.readMoreButton);
        String url = args.getString("url");
        if (!TextUtils.isEmpty(url)) {
            // ClickHandler case 0 dismisses this modal and passes the URL on.
            readMoreButton.setOnClickListener(new ClickHandler(this, 0,
                    url));
        } else {
            readMoreButton.setVisibility(View.GONE);
        }
    }
}
