/*
 * Serves as the base Application. onCreate installs CrashReporter in front of the previous default
 * handler, publishes the instance, reads the version and label, checks the app id and logs device
 * details. It also registers services and reads and clears the crash flag left by the previous
 * run. getHttpClient builds one HTTP client with 30-second timeouts and a User-Agent interceptor
 * on first use, then returns that cached client. Memory warnings are sent as telemetry events.
 */
package app.core;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.StrictMode;

import com.zalnolin.fmslib.FMSFirebaseMessagingService;

import http.HttpClient;

import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import provider.DefaultAppProvider;

import util.DimensionUtils;
import util.Preferences;

import org.sccm.mobl.R;

import android.app.Application;

import app.analytics.TelemetryEventDispatcher;

public abstract class FMSApplication extends Application {
    public static String appId = "";
    /**
     * Set in onCreate; until then getInstance throws.
     */
    public static FMSApplication instance = null;
    public int startupCount;
    public int activityCount;
    public int importance;
    public int previousImportance;
    public int pendingRequests;
    public HttpClient httpClient;
    public int versionCode;
    public String versionName;
    public String label;
    /**
     * The handler that was the default before onCreate replaced it with CrashReporter, which
     * forwards crashes here.
     */
    public Thread.UncaughtExceptionHandler defaultExceptionHandler;
    /**
     * True when CrashReporter set the crash flag during the previous run; read once in onCreate.
     */
    public boolean crashedLastRun;

    /**
     * Application derived classes must set R.string.fms_appid.
     * @return the app's id.
     */
    public final String getAppId() {
        var id = getString(R.string.fms_appid);
        if (id.equals("FIXME")) {
            throw new RuntimeException("You need to override R.string.fms_appid or FMSApplication.getAppId().");
        }
        return id;
    }

    public final int getAppImportance() {
        int appImportance;

        // Equal values give 400, a drop gives 100 (for example previous 200, current 100), and any
        // rise gives -1.
        if (importance == previousImportance) {
            appImportance = 400;
        } else if (previousImportance > importance) {
            appImportance = 100;
        } else {
            appImportance = -1;
        }
        AppLog.debug("getApplicationImportance app:" + appImportance);
        return appImportance;
    }
    
    public final String getVersionString () {
        // For example, versionName "1.2" and versionCode 12 give "1.2-12 / 5be4cfc5 [R]".
        return versionName + "-" + versionCode + " / 5be4cfc5 [R]";
    }

    public final HttpClient getHttpClient() {
        // The first call builds and stores the client, and later calls return that same object.
        if (httpClient != null) {
            return httpClient;
        }
        var client = new HttpClient();

        var unit = TimeUnit.SECONDS;

        if (unit == null) {
            throw new IllegalArgumentException("unit == null");
        }
        // 30 seconds is 30000 ms, which fits in an int and is nonzero, so the checks pass and
        // connectTimeout becomes 30000; the two blocks below repeat this for readTimeout and
        // writeTimeout.
        long millis = unit.toMillis(30);
        if (millis > 2147483647L) {
            throw new IllegalArgumentException("Timeout too large.");
        }
        if (millis != 0L) {
            client.connectTimeout = (int) millis;
        }
        else {
            throw new IllegalArgumentException("Timeout too small.");
        }
        unit = TimeUnit.SECONDS;

        if (unit == null) {
            throw new IllegalArgumentException("unit == null");
        }
        millis = unit.toMillis(30);
        if (millis > 2147483647L) {
            throw new IllegalArgumentException("Timeout too large.");
        }
        if (millis != 0L) {
            client.readTimeout = (int) millis;
        }
        else {
            throw new IllegalArgumentException("Timeout too small.");
        }
        unit = TimeUnit.SECONDS;

        if (unit == null) {
            throw new IllegalArgumentException("unit == null");
        }

        millis = unit.toMillis(30);
        if (millis > 2147483647L) {
            throw new IllegalArgumentException("Timeout too large.");
        }
        if (millis != 0L) {
            client.writeTimeout = (int) millis;
        }
        else {
            throw new IllegalArgumentException("Timeout too small.");
        }
        // Each client built here carries the interceptor that adds the User-Agent header.
        client.interceptors.add(new UserAgentInterceptor());

        httpClient = client;
        return httpClient;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        var crashReporter = new CrashReporter(this);
        // The old handler must be read before setDefaultUncaughtExceptionHandler; reading it
        // afterwards would return crashReporter itself, and CrashReporter would then call itself
        // again.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashReporter);

        // From here on, getInstance, and UserAgentInterceptor through it, succeed.
        instance = this;

        // Builds on the current VM policy, so its existing settings stay and leaked closable
        // objects are also detected.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder(StrictMode.getVmPolicy())
                .detectLeakedClosableObjects()
                .build());
        PackageInfo packageInfo;
        var packageMgr = getPackageManager();
        String packageName = getPackageName();

        try {
            packageInfo = packageMgr.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (Throwable ex) {
            ex.printStackTrace();
            versionName = "0";
            versionCode = 0;
        }

        var appInfo = this.getApplicationInfo();
        int stringId = appInfo.labelRes;
        // A labelRes of 0 means no string resource, so the non-localized label is used instead.
        label = stringId == 0 ? appInfo.nonLocalizedLabel.toString() : this.getString(stringId);

        appId = getAppId();

        AppLog.info("Application [" + getAppId() + "] starting");
        AppLog.info("Application commit id: 5be4cfc5");
        AppLog.info("Application build date: 2024-10-28 16:08:12 +0100");
        AppLog.info("Application build configuration: release");
        AppLog.info("Application version: " + getVersionString());
        AppLog.info("System name: Android");
        AppLog.info("System version: " + Build.VERSION.RELEASE);
        AppLog.info("Device model: " + Build.MODEL);
        AppLog.info("Device interface idiom: " + DimensionUtils.getInterfaceIdiom());
        AppLog.info("Device density: " + getResources().getDisplayMetrics().density);
        AppLog.info("Device vendor identifier: " + DimensionUtils.getDeviceId());
        
        androidx.activity.result.c_2.z();
        DefaultAppProvider.register(this);
        FMSFirebaseMessagingService.registerToken();

        // The flag is read before it is removed, so crashedLastRun describes only the previous
        // run; a crash in this run sets it again through CrashReporter.
        crashedLastRun = Preferences.getPreferences("FMSApplication").getBoolean("applicationDidCrash", false);
        Preferences.remove("FMSApplication", "applicationDidCrash");

        if (crashedLastRun) {
            AppLog.info("Restarting after a crash.");
        }
    }

    @Override
    public final void onLowMemory () {
        super.onLowMemory();

        LinkedHashMap<String, String> properties = new LinkedHashMap<>();

        // The event is sent with no properties.
        TelemetryEventDispatcher.dispatchEvent("FMSApplicationDidReceiveMemoryWarningNotification", properties);
    }

    @Override
    public final void onTrimMemory (int level) {
        super.onTrimMemory(level);

        // The trim level travels as a string property; level 20, for example, is sent as "20".
        TelemetryEventDispatcher.addEvent("FMSApplicationDidReceiveMemoryWarningNotification", "level", Integer.toString(level));
    }

    public static FMSApplication getInstance () {
        // This throws when onCreate has not yet run, for example when the application class does
        // not derive from this one.
        if (instance == null) {
            throw new RuntimeException("FMSApplication.getInstance returned null. Did you forget to derive your Application class from FMSApplication?");
        }
        return instance;
    }
}
