/*
 * Webservice request body sending a last-check value under the JSON key last-check.
 */
package com.zalnolin.touchpoint.net;

import androidx.annotation.Keep;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceRequest;

@Keep
public class TPDocumentCompletionsRequest extends FMSWebserviceRequest {

    @com.google.gson.annotations.SerializedName("last-check")
    public String lastCheck;

}
