/*
 * Completions reply: response stays null without a "response" key, and its documents array stays
 * empty when that key is missing.
 */
package com.zalnolin.touchpoint.net;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;

@Keep
public class TPDocumentCompletionsResponsePayload extends FMSWebserviceCommonResponsePayload {
    @SerializedName("response")
    public TPDocumentCompletionsResponse response;
}
