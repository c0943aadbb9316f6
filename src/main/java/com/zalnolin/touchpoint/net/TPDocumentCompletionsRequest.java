package com.zalnolin.touchpoint.net;

import androidx.annotation.Keep;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceRequest;

@Keep
public class TPDocumentCompletionsRequest extends FMSWebserviceRequest {

    /**
     * lastCheck is the only field this request adds to FMSWebserviceRequest.
     */
    @l6.b_2("last-check")
    public String lastCheck;

}
