/*
 * Builds the common JSON body for web-service requests: application and device snapshots taken at
 * construction, an environment given by the caller, and a request part filled in afterwards.
 */
package com.zalnolin.fmslib.net.webservice;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class FMSWebserviceCommonRequestPayload {

    @SerializedName("application")
    public final FMSWebserviceApplication application = new FMSWebserviceApplication();
    @SerializedName("device")
    public final FMSWebserviceDevice device = new FMSWebserviceDevice();
    @SerializedName("environment")
    public final FMSWebserviceEnvironment environment;
    @SerializedName("request")
    public FMSWebserviceRequest request;

    public FMSWebserviceCommonRequestPayload() {
        // Leaves environment null.
        this(null);
    }

    public FMSWebserviceCommonRequestPayload(FMSWebserviceEnvironment environment) {
        this.environment = environment;
        // Request starts null and is not final, so callers assign it after construction.
        this.request = null;
    }
}
