/*
 * Realm-persisted notification record with identifier, title, message, link and dates;
 * NotificationStore creates and stores it, and the list and detail screens read it through the
 * getters.
 */
package app.notification;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class NotificationItem extends RealmObject {
    public String identifier;
    public Date sentDate;
    public String url;
    public String message;
    public String title;
    public Date modifiedDate;

    public NotificationItem() {
        // Runs only for Realm's generated proxy subclasses, not for plain instances created with
        // new.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).b();
        }
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public Date getSentDate() {
        return sentDate;
    }

    public void setSentDate(Date sentDate) {
        this.sentDate = sentDate;
    }

    public Date getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public final String formatSentDate() {
        // Uses the same UTC pattern, with a literal Z, that NotificationStore parses, so a saved
        // date formats back to the server's text; for example, 14:05:00 UTC ends in T14:05:00Z.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date sentDate = getSentDate();
        return dateFormat.format(sentDate);
    }
}
