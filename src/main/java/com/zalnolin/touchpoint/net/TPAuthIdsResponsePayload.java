package com.zalnolin.touchpoint.net;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;

/**
 * The reply of authids: the entitlement ids of the signed-in user.
 */
@Keep
public class TPAuthIdsResponsePayload extends FMSWebserviceCommonResponsePayload {
    @SerializedName("response")
    public Response response;

    @Keep
    public static class Response {
        @SerializedName("authids")
        public String[] authids;
    }
}
