/*
 * Holds the views of one notification row so that a recycled row can be rebound without looking up
 * its views again.
 */
package app.notification;

import android.widget.ImageView;

import com.zalnolin.fmslib.ui.FMSButton;
import com.zalnolin.fmslib.ui.FMSTextView;

public final class NotificationViewHolder {
    public FMSTextView messageView;
    public FMSButton readMoreButton;
    public FMSTextView titleView;
    public FMSTextView timestampView;
    public ImageView unreadIndicator;
}
