package com.zalnolin.fmslib.net.webservice;

import androidx.annotation.Keep;

import l6.b_2;

@Keep
public class FMSWebserviceCommonRequestPayload {

    @b_2("application")
    public final FMSWebserviceApplication application = new FMSWebserviceApplication();
    @b_2("device")
    public final FMSWebserviceDevice device = new FMSWebserviceDevice();
    @b_2("environment")
    public final FMSWebserviceEnvironment environment;
    @b_2("request")
    public FMSWebserviceRequest request;

    public FMSWebserviceCommonRequestPayload() {
        // Leaves environment null; the field is final, so it cannot be set afterwards.
        this(null);
    }

    public FMSWebserviceCommonRequestPayload(FMSWebserviceEnvironment environment) {
        this.environment = environment;
        // request starts null and is the only field that can be replaced after construction.
        this.request = null;
    }
}
