package app.downloads;

import android.app.Service;
import android.content.Intent;

/**
 * Stand-in for Firebase's EnhancedIntentService (h6.g_2 in BackgroundTask): a service that hands
 * each intent to handleIntent; SERVICE_FLAGS is what onStartCommand answers (START_REDELIVER_INTENT).
 */
public abstract class IntentHandlerService extends Service {
    public static final int SERVICE_FLAGS = START_REDELIVER_INTENT;

    public abstract void handleIntent(Intent intent);
}
