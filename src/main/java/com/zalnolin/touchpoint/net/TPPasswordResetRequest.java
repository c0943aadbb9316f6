/*
 * Password-reset request body: only the account's email, under the key "email".
 */
package com.zalnolin.touchpoint.net;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceRequest;

@Keep
public class TPPasswordResetRequest extends FMSWebserviceRequest {
    @SerializedName("email")
    public String email;
}
