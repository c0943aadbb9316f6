package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Stand-in for Firebase's messaging service. No push server is reached: a message (or a new
 * token) arrives as an intent started in-process, by deliver() or by FirebaseMessaging when it
 * makes the token.
 */
public abstract class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    /**
     * A message whose payload is data arrives: broadcast to the app's package as the c2dm RECEIVE
     * intent (as Play services sends it), and the app's messaging service is started with it.
     */
    public static void deliver(Context context, Class<? extends FirebaseMessagingService> service, Bundle data) {
        context.sendBroadcast(new Intent(ACTION_MESSAGE).setPackage(context.getPackageName()).putExtras(data));
        context.startService(new Intent(ACTION_MESSAGE).setClass(context, service).putExtras(data));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                onNewToken(intent.getStringExtra("token"));
            } else if (ACTION_MESSAGE.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
