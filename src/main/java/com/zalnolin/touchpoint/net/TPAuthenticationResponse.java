package com.zalnolin.touchpoint.net;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user as the authenticate call returns it.
 */
@Keep
public class TPAuthenticationResponse {
    @SerializedName("firstname")
    public String firstname;

    @SerializedName("lastname")
    public String lastname;

    @SerializedName("email")
    public String email;

    @SerializedName("identifier")
    public String identifier;
}
