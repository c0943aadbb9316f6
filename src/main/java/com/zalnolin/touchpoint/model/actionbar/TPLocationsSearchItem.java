/*
 * Action-bar item that opens the location finder and, while being parsed, loads the channel's
 * location list. fillSpecificKeys registers a location-data asset under the id given in the JSON
 * and calls getLocationData. If the asset is already downloaded, its file is parsed at once;
 * otherwise a download is started with a success runnable and an error callback. Parsed locations
 * are put into the channel's locations under their identifiers.
 */
package com.zalnolin.touchpoint.model.actionbar;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Keep;

import callbacks.ResponseCallback;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.Asset;
import com.zalnolin.touchpoint.model.Channel;

import app.contacts.Location2;

import app.core.AppLog;

import app.touchpoint.handlers.LoginLinkRunnable;

import java.io.File;

import app.locations.LocationsHostFragment;

import org.json.JSONArray;
import org.json.JSONObject;

import util.AppPaths;

@Keep
public class TPLocationsSearchItem extends ActionBarItem implements View.OnClickListener {
    public static final String kLocationData = "location-data";

    /**
     * Asset id taken from the location-data JSON value; getLocationData uses it to look up the
     * asset when locationData is null.
     */
    private String locationAssetID;
    private Asset locationData;

    /**
     * Returns without loading when the asset cannot be found or has no local path.
     */
    private void getLocationData(int downloadpriority) {
        if (locationData == null) {
            locationData = Asset.find(kLocationData, locationAssetID);
        }
        if (locationData == null) {
            return;
        }

        String filePath = locationData.localUri.getPath();
        if (filePath == null)
            return;

        // If the asset is already downloaded, the file is read and parsed on the calling thread.
        // Otherwise a download is requested with the given priority, a success runnable built from
        // this item and the path, and an error callback.
        if (Asset.isDownloaded(locationData)) {
            initLocationsModel(AppPaths.readText(new File(filePath)));
        } else {
            // not downloaded yet or it could be out of date - call download
            Runnable success = new LoginLinkRunnable(this, 22, filePath);
            ResponseCallback errorCallback = new ResponseCallback(6);
            locationData.download(downloadpriority, success, errorCallback);
        }
    }

    public static void logLocationDataError(Exception e) {
        AppLog.debug(kLocationData + " " + e.getMessage());
    }

    /**
     * Checks the download state again before reading, so a call made before the download completes
     * adds nothing.
     */
    public static void loadLocationsFromFile(TPLocationsSearchItem i, String filePath) {
        if (Asset.isDownloaded(i.locationData)) {
            i.initLocationsModel(AppPaths.readText(new File(filePath)));
        }
    }

    /**
     * Expects a JSON array of location objects, each turned into a Location2; a parse failure part
     * way through keeps the entries already added and skips the rest.
     */
    private void initLocationsModel(String content) {
        try {
            JSONArray jArray = new JSONArray(content);
            for(int i = 0; i < jArray.length(); i++) {
                JSONObject jItem = jArray.getJSONObject(i);
                Location2 loc = new Location2(jItem);

                this.library.getLocations().put(loc.identifier, loc);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void showInitialStoreLocatorFragment(TPMainActivity act, boolean requestPermission) {
        if (requestPermission && !act.hasPermission("location")) {
            Runnable then = new LoginLinkRunnable(this, 21, act);
            act.requestPermissionThen("location", then);
            return;
        }

        LocationsHostFragment h = new LocationsHostFragment();
        Bundle args = new Bundle();
        args.putString("libraryIdentifier", library.id);
        h.setArguments(args);
        act.presentOnRoot(h);
    }

    /**
     * Opens the screen without checking or requesting the permission.
     */
    public static void showInitialStoreLocator(TPLocationsSearchItem i, TPMainActivity act) {
        i.showInitialStoreLocatorFragment(act, false);
    }

    @Override
    public String itemType() { return LOCATION_SEARCH_TYPE; }

    @Override
    public void onClick(View view) {
        logTelemetry();
        Context context = view.getContext();
        if(context instanceof TPMainActivity) {
            TPMainActivity act = (TPMainActivity) context;

            // Passing true checks the location permission first and requests it if it is missing.
            showInitialStoreLocatorFragment(act, true);
        }
    }


    @Override
    public void fillSpecificKeys(JSONObject jItem, JSONObject jAssets, Channel library) {
        super.fillSpecificKeys(jItem, jAssets, library);
        try {
            if(jItem.has(kLocationData) && !jItem.isNull(kLocationData)) {
                // Falls back to the passed channel when library was not set earlier, because
                // initLocationsModel writes into library's locations.
                if(this.library == null) {
                    this.library = library;
                }
                this.locationAssetID = jItem.getString(kLocationData);

                // optLong gives 0 when the assets object has no entry for this id.
                long size = jAssets.optLong(locationAssetID);
                locationData = Asset.getOrCreate(kLocationData, kLocationData, locationAssetID, size, library);

                // Loading starts during parsing, before the item is ever tapped.
                getLocationData(3);
            }
        } catch(Exception e) {
            // Any failure is logged at debug level, prefixed with location-data.
            logLocationDataError(e);
        }
    }

    public String getLocationAssetID() { return locationAssetID; }
}
