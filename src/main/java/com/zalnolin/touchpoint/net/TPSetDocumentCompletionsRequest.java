package com.zalnolin.touchpoint.net;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceRequest;

import java.util.List;

/**
 * The completion changes made on this device since the last upload.
 */
@Keep
public class TPSetDocumentCompletionsRequest extends FMSWebserviceRequest {
    @SerializedName("completed")
    public List<String> completed;

    @SerializedName("removed")
    public List<String> removed;
}
