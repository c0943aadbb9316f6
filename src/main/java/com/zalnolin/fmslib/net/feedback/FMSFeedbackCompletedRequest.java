/*
 * Body of the final request of a feedback session; it carries only the session identifier, under
 * the JSON key "session-identifier".
 */
package com.zalnolin.fmslib.net.feedback;

import androidx.annotation.Keep;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceRequest;

import com.google.gson.annotations.SerializedName;

@Keep
public class FMSFeedbackCompletedRequest extends FMSWebserviceRequest {

    @SerializedName("session-identifier")
    public String sessionIdentifier;
}
