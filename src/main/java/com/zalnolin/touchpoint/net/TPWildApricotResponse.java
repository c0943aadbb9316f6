package com.zalnolin.touchpoint.net;

import androidx.annotation.Keep;

/**
 * TPAuthenticationRequest reads only accessToken and permissions[0].AccountId from this response.
 */
@Keep
public class TPWildApricotResponse {
    @l6.b_2("access_token")
    public String accessToken;

    @l6.b_2("refresh_token")
    public String refreshToken;

    @l6.b_2("expires_in")
    public long expiresIn;

    @l6.b_2("Permissions")
    public Permissions[] permissions;

    @Keep
    public static class Permissions {
        public String AccountId;
    }

}
