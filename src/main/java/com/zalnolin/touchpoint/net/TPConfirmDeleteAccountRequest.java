/*
 * Request body for confirming account deletion; the constructor's code is sent under the JSON key
 * "code".
 */
package com.zalnolin.touchpoint.net;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceRequest;

@Keep
public class TPConfirmDeleteAccountRequest extends FMSWebserviceRequest {
    @SerializedName("code")
    public String code;

    public TPConfirmDeleteAccountRequest(String code) {
        this.code = code;
    }
}
