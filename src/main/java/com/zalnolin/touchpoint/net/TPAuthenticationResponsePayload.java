/*
 * Authenticate reply: Gson reads the user's details from the "response" key, next to the inherited
 * success and error fields.
 */
package com.zalnolin.touchpoint.net;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;

@Keep
public class TPAuthenticationResponsePayload extends FMSWebserviceCommonResponsePayload {
    @SerializedName("response")
    public TPAuthenticationResponse response;
}
