/*
 * Adds a User-Agent header built from application data to each request, then passes the rebuilt
 * request down the chain.
 */
package app.core;

import android.os.Build;

import http.InterceptorChain;
import http.Response;

import java.io.IOException;

public final class UserAgentInterceptor {
    public static Response intercept (InterceptorChain chain) throws IOException {
        var builder = chain.request().newBuilder();
        var app = FMSApplication.getInstance();
        // For example, app id "demo", version "1.2", code 12 on Android 14 give "demo/1.2-12
        // (Android 14)".
        var userAgent = app.getAppId() + "/" + app.versionName + "-" + app.versionCode + " (Android " + Build.VERSION.RELEASE + ")";
        builder.addHeader("User-Agent", userAgent);
        return chain.proceed(builder.build());
    }
}
