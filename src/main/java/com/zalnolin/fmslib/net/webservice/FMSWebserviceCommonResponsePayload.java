package com.zalnolin.fmslib.net.webservice;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Every web-service reply: success, and on failure the error; the reply of each call extends it
 * with its response.
 */
@Keep
public class FMSWebserviceCommonResponsePayload {
    @SerializedName("success")
    public boolean success;

    @SerializedName("error")
    public Error error;

    @Keep
    public static class Error {
        @SerializedName("type")
        public String type;

        @SerializedName("description")
        public String description;

        @SerializedName("details")
        public String details;
    }
}
