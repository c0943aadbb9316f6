package provider;

import android.content.Context;

/**
 * Stand-in for the default Firebase app: the application context registered at start.
 */
public final class DefaultAppProvider {
    private static Context defaultApp;

    private DefaultAppProvider() {
    }

    public static synchronized void register(Context context) {
        // Keeps only a Context, whereas FirebaseApp.initializeApp also loads the app's options and
        // components.
        defaultApp = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Context getDefaultApp() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return defaultApp;
    }
}
