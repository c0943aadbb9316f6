/*
 * Webservice environment that adds the caller's identifier, the device id, and a list of feature
 * names read once from the bundled features.json asset. The first construction loads the asset
 * into a static cache. Every later instance points features at that same array, so changing one
 * instance's array contents changes it for all.
 */
package com.zalnolin.touchpoint.net;

import android.net.Uri;

import androidx.annotation.Keep;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceEnvironment;

import app.core.AppLog;

import network.Connectivity;

import java.io.InputStream;

import util.AppPaths;
import util.DimensionUtils;

import org.json.JSONArray;

@Keep
public class TPEnvironment extends FMSWebserviceEnvironment {
    public final String identifier;
    public final String deviceid;
    public String[] features;

    private static String[] sCachedFeatures = null;

    public TPEnvironment(String identifier) {
        super();
        this.identifier = identifier;
        this.deviceid = DimensionUtils.getDeviceId();
        if (sCachedFeatures == null) {
            cacheFeatures();
        }
        features = sCachedFeatures;
    }

    private static String[] cacheFeatures() {
        if (sCachedFeatures == null) {
            try {
                Uri uri = Uri.parse("file:///android_asset/features.json");
                InputStream stream = AppPaths.open(uri);
                String featuresString = Connectivity.readString(stream);
                JSONArray featuresArray = new JSONArray(featuresString);
                int count = featuresArray.length();
                sCachedFeatures = new String[count];
                for (int i = 0; i < count; i++) {
                    sCachedFeatures[i] = featuresArray.getString(i);
                }
            } catch (Exception e) {
                AppLog.write(1, "Failed to get features", e);
                sCachedFeatures = new String[0];
            }
        }
        return sCachedFeatures;
    }
}
