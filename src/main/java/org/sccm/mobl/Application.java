package org.sccm.mobl;

import app.core.FMSApplication;
import touchpoint.actions.SessionInitializer;
import touchpoint.actions.SessionResetAction;

/**
 * The application the manifest names. It starts the session in mode 1: splash screen first and
 * the kill switch checked on resume.
 */
public final class Application extends FMSApplication {
    /** Read where code needs this class initialised; it carries no meaning of its own. */
    public static final int DEFAULT_FLAGS = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Telemetry events are stored and uploaded through this consumer.
        app.analytics.TelemetryEventDispatcher.addConsumer(new app.analytics.TelemetryAnalyticsConsumer());
        SessionInitializer.instance = new SessionResetAction(1);
        SessionInitializer.getInstance().initSession();
    }
}
