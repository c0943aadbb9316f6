/*
 * Declares a Realm library module whose schema contains only NotificationItem.
 */
package com.zalnolin.fmslib.notifications;

import app.notification.NotificationItem;

import io.realm.annotations.RealmModule;

@RealmModule(classes = {NotificationItem.class}, library = true)
public class FMSNotificationsRealmModule {

}
