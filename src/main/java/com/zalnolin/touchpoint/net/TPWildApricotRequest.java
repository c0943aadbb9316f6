/*
 * Token request body with two grant shapes: a password grant sending username, password, scope
 * auto and a request for a refresh token, or a refresh_token grant.
 */
package com.zalnolin.touchpoint.net;

import androidx.annotation.Keep;

@Keep
public class TPWildApricotRequest {
    @com.google.gson.annotations.SerializedName("grant_type")
    private String grantType;

    @com.google.gson.annotations.SerializedName("obtain_refresh_token")
    private boolean obtainRefreshToken;

    private String username;

    private String password;

    private String scope;

    @com.google.gson.annotations.SerializedName("refresh_token")
    private String refreshToken;

    public TPWildApricotRequest(String username, String password) {
        this.grantType = "password";
        this.scope = "auto";
        this.obtainRefreshToken = true;
        this.username = username;
        this.password = password;
    }

    /**
     * Leaves username, password and scope null and obtainRefreshToken false, so only the grant
     * type and token carry values.
     */
    public TPWildApricotRequest(String token) {
        this.grantType = "refresh_token";
        this.refreshToken = token;
    }
}
