package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import app.dispatch.ActionContext;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import tokens.TokenProvider;

/**
 * Stand-in for Firebase Messaging: hands out this install's token (made once, kept in the
 * "com.google.firebase.messaging" preferences). A new token is told to the app's messaging
 * service in-process. No Google service is reached.
 */
public class FirebaseMessaging {
    /** The token store of the library; unused by the stand-in. */
    public static ActionContext l;
    private static FirebaseMessaging instance;

    /** The instance-id provider; none here. */
    public final TokenProvider b = null;
    /** Whether the token is fetched automatically (h()). */
    public final AutoInit f = new AutoInit();
    /** Runs token requests. */
    public final Executor g = Executors.newSingleThreadExecutor();
    private final Context context;

    FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseMessaging getInstance(Context app) {
        if (instance == null) {
            instance = new FirebaseMessaging(app);
        }
        return instance;
    }

    /** Auto-init setting: on unless the manifest turns it off. */
    public final class AutoInit {
        public boolean h() {
            try {
                android.content.pm.ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
                return info.metaData == null || info.metaData.getBoolean("firebase_messaging_auto_init_enabled", true);
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                return true;
            }
        }
    }

    /** blockingGetToken */
    public String a() {
        String token;
        synchronized (FirebaseMessaging.class) {
            SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
            token = prefs.getString("token", null);
            if (token != null) {
                return token;
            }
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        Intent intent = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName()), 0);
        if (services != null && !services.isEmpty()) {
            intent.setClassName(context, services.get(0).serviceInfo.name);
            context.startService(intent.putExtra("token", token));
        }
        return token;
    }
}
