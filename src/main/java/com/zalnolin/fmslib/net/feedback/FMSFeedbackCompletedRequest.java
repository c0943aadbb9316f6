package com.zalnolin.fmslib.net.feedback;

import androidx.annotation.Keep;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceRequest;

import l6.b_2;

@Keep
public class FMSFeedbackCompletedRequest extends FMSWebserviceRequest {

    /**
     * Must carry the same identifier that the submit request sent.
     */
    @b_2("session-identifier")
    public String sessionIdentifier;
}
