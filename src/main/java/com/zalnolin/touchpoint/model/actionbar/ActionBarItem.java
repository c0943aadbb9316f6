/*
 * Builds action-bar entries from JSON and holds the behaviour they share. The static factory
 * insertItemByType reads the "type" key, picks a subclass, instantiates it reflectively, sets its
 * type and library, and then calls fillSpecificKeys. Subclasses that extend fillSpecificKeys call
 * the base version first, which loads the label and caches the base64 icon as a PNG file. Views
 * are filled through toImageView and toTextView. Subclass click handlers use logTelemetry,
 * showStoreLocatorFragment and showChooseDefaultStoreDialog, and these rely on library having been
 * set.
 */
package com.zalnolin.touchpoint.model.actionbar;

import app.analytics.TelemetryEventDispatcher;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import app.background.TaggedCallback;

import android.util.Base64;

import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.Channel;

import app.core.FMSApplication;

import app.dialog.BarItem;
import app.dialog.StyledAlertDialog;

import app.touchpoint.handlers.LoginLinkRunnable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.locations.LocationsHostFragment;

import org.json.JSONObject;
import org.sccm.mobl.R;

import util.AppPaths;

// Abstract superclass of all things that can be in the action bar.
public abstract class ActionBarItem {
    // default json strings
    public static final String kType = "type";
    private static final String kLabel = "label";
    private static final String kIcon = "icon";

    // known types
    public static final String EMAIL_TYPE = "email";
    public static final String PHONE_TYPE = "phone";
    public static final String DEFAULT_LOCATION_TYPE = "default-location";
    public static final String LOCATION_SEARCH_TYPE = "location-finder";
    public static final String BOOKMARKS_TYPE = "bookmarks";
    public static final String NOTIFICATION_TYPE = "notifications";
    public static final String SEARCH_TYPE = "search";
    public static final String URL_TYPE = "url";

    String type;
    /**
     * Must be set before any click handler runs: its id scopes the locations screen, and
     * subclasses read its default location.
     */
    protected Channel library;

    /**
     * Shown by toTextView; it stays the simple class name when the JSON has no label.
     */
    String title; // json
    String iconPath; // json

    /**
     * Each subclass returns one of the type constants above; insertItemByType copies it into type,
     * and logTelemetry sends it.
     */
    public abstract String itemType(); // required to match the json string to the model

	// by default not all subclasses will use all of these fields
    public void fillSpecificKeys(JSONObject jItem, JSONObject jAssets, Channel library) {
        try {
            // If the label key is missing, getString throws, the title stays the simple class name
            // and the icon is not processed; the outer catch swallows the exception.
            this.title = getClass().getSimpleName();
            this.title = jItem.getString(kLabel);
            String b64Icon = jItem.getString(kIcon);
            // The cache file is named by the base64 text's hash as eight lowercase hex digits: a
            // hash of 255 gives 000000ff.png, and a hash of -1 gives ffffffff.png.
            String hash = String.format("%08x.png", b64Icon.hashCode());
            File image = new File(AppPaths.getImageDirectory(), hash);
            this.iconPath = image.getPath();

            // An existing file of that name is reused, so each distinct icon string is decoded and
            // written once.
            if(!image.exists()) {
                // write out the bitmap and then hold the iconPath
                InputStream is = new ByteArrayInputStream(Base64.decode(b64Icon, Base64.DEFAULT));
                FileOutputStream o = new FileOutputStream(image);
                byte[] buffer = new byte[10240];
                try {
                    while (true) {
                        int bytes = is.read(buffer);
                        if (bytes <= 0)
                            break;
                        o.write(buffer, 0, bytes);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Removes the partly written file so a later call does not find it and skip
                    // the write.
                    image.delete();
                } finally {
                    try {
                        is.close();
                        o.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns null for a missing or unknown type or a failed instantiation; newInstance needs each
     * listed subclass to have a public no-argument constructor.
     */
    public static ActionBarItem insertItemByType(JSONObject jItem, JSONObject jAssets, Channel library) {
        //
        // name of the subclass to instantiate based on the type
        //
        ActionBarItem i = null;


        try {
            String type = jItem.getString(kType);

            Class cls = null;
            switch(type) {
                case EMAIL_TYPE:
                    cls = TPEmailItem.class;
                    break;
                case PHONE_TYPE:
                    cls = TPPhoneItem.class;
                    break;
                case DEFAULT_LOCATION_TYPE:
                    cls = TPDefaultLocationItem.class;
                    break;
                case LOCATION_SEARCH_TYPE:
                    cls = TPLocationsSearchItem.class;
                    break;
                case BOOKMARKS_TYPE:
                    cls = TPBookmarksItem.class;
                    break;
                case NOTIFICATION_TYPE:
                    cls = TPNotificationsItem.class;
                    break;
                case SEARCH_TYPE:
                    cls = TPSearchItem.class;
                    break;
                case URL_TYPE:
                    cls = TPURLItem.class;
                    break;

                default:
                    break;
            }

            if(cls == null)
                return null;

            // instantiate the class
            i = (ActionBarItem) cls.newInstance();

            // library is set before fillSpecificKeys so that subclass overrides can use
            // this.library while parsing.
            i.type = i.itemType();
            i.library = library;

            // call complete library drill through keys
            i.fillSpecificKeys(jItem, jAssets, library);

        } catch (Exception e) {
        }

        return i;
    }

    public void toImageView(ImageView imageView) {
        // Loads the bitmap from the cached file path and tints it with the primary colour through
        // a colour filter.
        imageView.setImageDrawable(new BitmapDrawable(FMSApplication.getInstance().getResources(), iconPath));
        imageView.setColorFilter(FMSApplication.getInstance().getResources().getColor(R.color.tpPrimaryColor));
    }

    public void toTextView(FMSTextView textView) {
        textView.setText(this.title);
    }

    public void logTelemetry() {
        // Sends an action_selected event whose action value is the item's type string, such as
        // phone or url.
        TelemetryEventDispatcher.addEvent("action_selected", "action", itemType());
    }

    public final void showStoreLocatorFragment(TPMainActivity act, boolean requestPermission) {
        // Without the location permission, a runnable is handed to requestPermissionThen and
        // nothing is shown now; passing false skips this check.
        if (requestPermission && !act.hasPermission("location")) {
            Runnable then = new LoginLinkRunnable(this, 18, act);
            act.requestPermissionThen("location", then);
            return;
        }

        LocationsHostFragment h = new LocationsHostFragment();
        Bundle args = new Bundle();
        args.putString("libraryIdentifier", library.id);
        h.setArguments(args);
        act.presentOnRoot(h);
    }

    public void showChooseDefaultStoreDialog(Context context) {
        // The cancel action carries no callback; the confirm action carries a TaggedCallback built
        // from this item and the context.
        final StyledAlertDialog dialog = new StyledAlertDialog(context,
                context.getString(R.string.no_preferred_store_title),
                context.getString(R.string.no_preferred_store_message),
                3);
        BarItem cancelItem = new BarItem(android.R.string.cancel, 2,
                                         null);
        dialog.addAction(cancelItem);
        BarItem yesItem = new BarItem(context.getString(R.string.no_preferred_store_button_yes),
                                      1,
                                      new TaggedCallback(this, 4, context));
        dialog.addAction(yesItem);
        dialog.show();
    }
}
