/*
 * Snapshots device facts (device id, OS name and version, UI language, model) as field
 * initializers, so values are read once per instance.
 */
package com.zalnolin.fmslib.net.webservice;

import android.os.Build;

import androidx.annotation.Keep;

import app.core.FMSApplication;

import util.DimensionUtils;

@Keep
public class FMSWebserviceDevice {

    public final String deviceid = DimensionUtils.getDeviceId();
    public final String os = "Android";
    public final String osversion = Build.VERSION.RELEASE;
    /**
     * Language code only from the resource configuration's locale, e.g. "en", without region.
     */
    public final String language = FMSApplication.getInstance().getResources().getConfiguration().locale.getLanguage();
    public final String model = Build.MODEL;
}
