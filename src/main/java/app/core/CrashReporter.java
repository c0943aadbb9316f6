/*
 * Acts as the process-wide uncaught exception handler installed by FMSApplication.onCreate. On a
 * crash it stores a preference flag, which the next onCreate reads and then clears. It logs the
 * error, sends an "UncaughtException" telemetry event with the message and stack trace, and then
 * passes the crash to the handler that was installed before it.
 */
package app.core;

import app.analytics.TelemetryEventDispatcher;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedHashMap;

import util.Preferences;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    public final FMSApplication application;

    public CrashReporter (FMSApplication application) {
        this.application = application;
    }

    @Override
    public final void uncaughtException (Thread thread, Throwable cause) {
        // Remember the crash so the next start can detect it.
        Preferences.setFlag("FMSApplication", "applicationDidCrash");

        AppLog.write(1, "crash message: ", cause);

        LinkedHashMap<String, String> properties = new LinkedHashMap<>();

        // getMessage may return null, so this entry can be null; LinkedHashMap keeps the message
        // ahead of the stack trace.
        properties.put("Error message", cause.getMessage());

        StringWriter stringWriter = new StringWriter();
        cause.printStackTrace(new PrintWriter(stringWriter));
        String stackTrace = stringWriter.toString();
        AppLog.error(stackTrace);

        properties.put("Error StackTrace", stackTrace);
        TelemetryEventDispatcher.dispatchEvent("UncaughtException", properties);

        // This is the handler FMSApplication saved before installing this reporter; when it is
        // null, the method returns after telemetry.
        Thread.UncaughtExceptionHandler handler = application.defaultExceptionHandler;
        if (handler != null) {
            handler.uncaughtException(thread, cause);
        }
    }
}
