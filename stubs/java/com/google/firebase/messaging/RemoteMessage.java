package com.google.firebase.messaging;

import android.os.Bundle;

import androidx.collection.ArrayMap;

import listeners.DrawingListener;

/**
 * Stand-in for a Firebase message: the raw payload (data), its notification part once built, and
 * the cached map of its plain entries.
 */
public final class RemoteMessage {
    public final Bundle data;
    public DrawingListener notification;
    public ArrayMap dataMap;

    public RemoteMessage(Bundle data) {
        this.data = data;
    }
}
