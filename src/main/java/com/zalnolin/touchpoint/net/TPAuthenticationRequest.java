/*
 * Describes one authentication attempt as a webservice request body: method names the login
 * scheme, and the other fields carry what that scheme needs. Each public constructor or factory
 * fixes the method. Email with password, or identifier with account details, gives touchpoint; a
 * lone identifier gives token; no argument gives anonymous with the device id; a token response
 * gives custom; the static factories give verification-code and saml.
 */
package com.zalnolin.touchpoint.net;

import androidx.annotation.Keep;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceRequest;

import java.util.Map;

import util.DimensionUtils;

@Keep
public class TPAuthenticationRequest extends FMSWebserviceRequest {

    public static final String kMethodTouchpoint = "touchpoint";
    public static final String kMethodSAML = "saml";
    public static final String kMethodVerificationCode = "verification-code";
    public static final String kMethodAnonymous = "anonymous";
    public static final String kMethodCustom = "custom";
    public static final String kMethodToken = "token";

    public final String method;

    public String email;

    public String password;

    public final String identifier;

    @com.google.gson.annotations.SerializedName("account-details")
    public Map<String, String> accountDetails;

    public final String token;

    public TPAuthenticationRequest(String email, String password) {
        this.method = kMethodTouchpoint;
        this.email = email;
        this.password = password;
        this.identifier = email;
        this.token = null;
    }

    /**
     * Backs the two static factories. The second argument lands in identifier, so a verification
     * code travels there, and SAML sends null for both email and identifier.
     */
    private TPAuthenticationRequest(String email, String identifier, String method) {
        this.method = method;
        this.email = email;
        this.identifier = identifier;
        this.token = null;
    }

    /**
     * Uses the token method yet leaves the token field null; the value is passed as identifier.
     */
    public TPAuthenticationRequest(String identifier) {
        this.method = kMethodToken;
        this.identifier = identifier;
        this.token = null;
    }

    public TPAuthenticationRequest(String identifier, Map<String, String> accountDetails) {
        this.method = kMethodTouchpoint;
        this.identifier = identifier;
        this.email = identifier;
        this.accountDetails = accountDetails;
        this.token = null;
    }

    public TPAuthenticationRequest() {
        this.method = kMethodAnonymous;
        this.identifier = DimensionUtils.getDeviceId();
        this.token = null;
    }

    /**
     * Takes the first permissions entry's AccountId as identifier and the access token as token; a
     * null or empty permissions array makes this constructor throw.
     */
    public TPAuthenticationRequest(TPWildApricotResponse response) {
        this.method = kMethodCustom;
        this.identifier = response.permissions[0].AccountId;
        this.token = response.accessToken;
    }

    public static TPAuthenticationRequest authenticationRequestWithVerificationCode(String email, String verificationCode) {
        return new TPAuthenticationRequest(email, verificationCode, kMethodVerificationCode);
    }

    public static TPAuthenticationRequest authenticationRequestWithSAMLMethod() {
        return new TPAuthenticationRequest(null, null, kMethodSAML);
    }
}
