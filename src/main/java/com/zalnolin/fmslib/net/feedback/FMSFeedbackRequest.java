/*
 * Body of the initial submit request: the session identifier, the collection of attachment
 * descriptions, and the feedback itself. The last two are serialized under their field names.
 */
package com.zalnolin.fmslib.net.feedback;

import androidx.annotation.Keep;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceRequest;

import java.util.Collection;

import com.google.gson.annotations.SerializedName;

@Keep
public class FMSFeedbackRequest extends FMSWebserviceRequest {

    @SerializedName("session-identifier")
    public String sessionIdentifier;

    public Collection<FMSFeedbackAttachment> attachments;

    public FMSFeedback feedback;
}
