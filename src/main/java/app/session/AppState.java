package app.session;

import android.net.Uri;

import java.util.Date;

import app.common.ApiUrls;
import app.core.FMSApplication;

/**
 * The state of the running session, shared by the whole app. SessionInitializer.initSession
 * fills it at start; until then the addresses and names have their defaults.
 */
public final class AppState {
    private static AppState instance;

    /** 0 plain; 1 and 4 start on the splash screen, and 1 also checks the kill switch. */
    public int mode;
    /** Home is the library (LibraryFragment) rather than a plain list. */
    public boolean useLibrary = true;
    public boolean useKui;
    /** The web service base, e.g. https://api.example. */
    public Uri baseUri = ApiUrls.getBaseUrl();
    /** Where downloaded files and the bookmarks file live (a file: Uri). */
    public Uri downloadFolderUri;
    /** A document location passed to the library home. */
    public Uri documentLocation;
    public String appId;
    /** The SharedPreferences file of the current library, named after its identifier. */
    public String preferencesName;
    public Date sessionStart;

    private AppState() {
        appId = FMSApplication.appId;
        preferencesName = appId;
    }

    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }
}
