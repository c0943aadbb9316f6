/*
 * Token response read from JSON. Its accessToken and the first permissions entry's AccountId feed
 * the custom-method constructor of TPAuthenticationRequest.
 */
package com.zalnolin.touchpoint.net;

import androidx.annotation.Keep;

@Keep
public class TPWildApricotResponse {
    @com.google.gson.annotations.SerializedName("access_token")
    public String accessToken;

    @com.google.gson.annotations.SerializedName("refresh_token")
    public String refreshToken;

    @com.google.gson.annotations.SerializedName("expires_in")
    public long expiresIn;

    /**
     * The JSON key is capitalised Permissions, and AccountId matches its key by field name.
     */
    @com.google.gson.annotations.SerializedName("Permissions")
    public Permissions[] permissions;

    @Keep
    public static class Permissions {
        public String AccountId;
    }

}
