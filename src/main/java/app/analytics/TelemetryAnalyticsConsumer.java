/*
 * Builds the telemetry upload endpoint, opens a local SQLite store for telemetry entries, and
 * turns stored entries into the JSON upload document. The constructor sets up the endpoint URI
 * first. It then sets up the database helper and DAO session inside a try block. If opening fails,
 * both stay null and the dispatcher skips this consumer. The upload thread reads session and
 * endpoint from this object, locks on it while uploading, and calls toJson on the batch of stored
 * entries it sends.
 */
package app.analytics;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.zalnolin.fmslib.analytics.DBTelemetryMaster;
import com.zalnolin.fmslib.analytics.telemetry.bean.FMSTelemetryEntry;

import app.core.FMSApplication;
import app.core.AppLog;

import app.session.AppState;

import util.DimensionUtils;
import util.Preferences;

import app.util.DateFormats;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sccm.mobl.R;

public final class TelemetryAnalyticsConsumer {

    public final String appName;
    public TelemetryDaoSession session;
    public TelemetryDatabaseHelper dbHelper;
    public final Uri endpoint;

    public TelemetryAnalyticsConsumer() {
        // Create and open the db
        AppLog.info("FMSTelemetryAnalyticsConsumer created.");
        FMSApplication application = FMSApplication.getInstance();
        Uri.Builder builder = new Uri.Builder();
        // Dereferences the application instance so that a missing instance fails here with a
        // NullPointerException, before the URI is built.
        application.getClass();
        builder.scheme("https");
        builder.authority("api.example");
        builder.appendPath("telemetry");
        // Path segments come out in this order: telemetry, the application id, the schema version
        // 1, then submit. The built URI then passes through ApiUrls.redirect before it is stored.
        builder.appendPath(application.getAppId());
        builder.appendPath(String.valueOf(1));
        builder.appendPath("submit");
        this.endpoint = app.common.ApiUrls.redirect(builder.build());
        this.appName = FMSApplication.getInstance().getString(R.string.app_name);
        // Refuses to run while the app name resource still holds its placeholder value, since that
        // name is sent with every upload.
        if (this.appName.equals("FIXME")) {
            throw new RuntimeException("You need to override R.string.app_name");
        }
        if (this.dbHelper == null) {
            try {
                FMSApplication context = FMSApplication.getInstance();
                File dataDir = new File(FMSApplication.getInstance().getFilesDir(), "db");
                dataDir.mkdirs();
                String dbName = new File(dataDir, "FMSTelemetry.db").getAbsolutePath();
                this.dbHelper = new TelemetryDatabaseHelper(context, dbName, null, 1);
                SQLiteDatabase sqliteDatabase = this.dbHelper.getWritableDatabase();
                DBTelemetryMaster objDBTelemetryMaster = new DBTelemetryMaster(sqliteDatabase);
                // The session is the handle the upload thread uses for every read and write, so
                // this consumer records nothing unless it is set.
                this.session = objDBTelemetryMaster.newTelemetrySession();

            } catch (Exception exDb) {
                // Failed to open db
                this.dbHelper = null;
                this.session = null;
                AppLog.write(1, "Failed to open telemetry db", exDb);
            }
        }
    }

    public final String toJson(List entries) throws JSONException {
        // Create array of FMSTelemetryEntry JSON representation
        JSONArray array = new JSONArray();
        // Each list element must be an FMSTelemetryEntry or the cast throws ClassCastException; an
        // empty list gives an empty telemetryEntries array.
        for (Object o : entries) {
            FMSTelemetryEntry entry = (FMSTelemetryEntry) o;
            array.put(entry.dictionaryForJSON());
        }

        FMSApplication application = FMSApplication.getInstance();
        String appId = application.getAppId();
        String versionName = application.versionName;
        int buildNumber = application.versionCode;
        DisplayMetrics displayMetrics = FMSApplication.getInstance().getResources().getDisplayMetrics();

        JSONObject jsonOther = new JSONObject();
        jsonOther.put("version", 1);
        jsonOther.put("deviceOS", "Android");
        // A new random identifier is made on each call, so each upload attempt is tagged
        // separately even when it resends the same entries.
        jsonOther.put("uploadIdentifier", UUID.randomUUID());
        jsonOther.put("deviceModel", Build.MODEL);
        jsonOther.put("deviceSystemName", Build.MANUFACTURER);
        jsonOther.put("deviceSystemVersion", Build.VERSION.RELEASE);
        jsonOther.put("deviceUniqueIdentifier", DimensionUtils.getDeviceId());
        jsonOther.put("deviceUserInterfaceIdiom", DimensionUtils.getInterfaceIdiom());
        jsonOther.put("appIdentifier", appId);
        jsonOther.put("appName", this.appName);
        jsonOther.put("appMarketingVersion", versionName);
        jsonOther.put("appBuildNumber", String.valueOf(buildNumber));
        jsonOther.put("date", DateFormats.formatDate(new Date()));
        jsonOther.put("telemetryEntries", array);
        // Formatted as a brace pair, e.g. a 1080 by 1920 pixel display gives {1080, 1920}.
        jsonOther.put("screenResolution", "{" + displayMetrics.widthPixels + ", " + displayMetrics.heightPixels + "}");
        jsonOther.put("screenDensity", displayMetrics.density);

        JSONObject customData = new JSONObject();
        try {
            // Any failure while reading the preference is swallowed, and an empty or missing value
            // is left out, so customAppData can be an empty object.
            String defaultId = Preferences.getString((String) AppState.getInstance().preferencesName, "DEFAULT_LOCATION_ID");
            if (!TextUtils.isEmpty(defaultId)) {
                customData.put("preferredLoc", defaultId);
            }
        } catch (Exception ignored) {
        }
        jsonOther.put("customAppData", customData);

        String jsonString = jsonOther.toString();
        Log.d("json:", jsonString);
        return jsonString;
    }
}
