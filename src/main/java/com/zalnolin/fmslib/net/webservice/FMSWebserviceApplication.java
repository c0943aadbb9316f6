/*
 * Collects the running app's identity (app id, label, version name, version code as text) from the
 * FMSApplication singleton when constructed, for sending to a web service.
 */
package com.zalnolin.fmslib.net.webservice;

import androidx.annotation.Keep;

import app.core.FMSApplication;

@Keep
public class FMSWebserviceApplication {

    public final String appid;
    public final String name;
    public final String version;
    public final String build;
    public final String configuration;

    public FMSWebserviceApplication() {
        FMSApplication application = FMSApplication.getInstance();
        this.appid = application.getAppId();
        this.name = application.label;
        this.version = application.versionName;
        this.build = String.valueOf(application.versionCode);
        // Evaluates to "Release"; unlike the other fields it comes from a literal, not from the
        // app.
        this.configuration = "r".toUpperCase() + "elease".toLowerCase();
    }
}
