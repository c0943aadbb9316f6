/*
 * Request body with one field, the location identifier, which Gson writes under the key
 * "location".
 */
package com.zalnolin.touchpoint.net;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceRequest;

@Keep
public class TPSetPreferredLocationRequest extends FMSWebserviceRequest {
    /** The identifier of the chosen location. */
    @SerializedName("location")
    public String location;
}
