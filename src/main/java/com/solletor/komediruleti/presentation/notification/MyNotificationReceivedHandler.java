/*
 * Answers OneSignal's notification-received callback by writing the title and body to the log
 * under the Notification tag; nothing is shown or stored.
 */
package com.solletor.komediruleti.presentation.notification;

import android.util.Log;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

/**
 * Logs each push notification that arrives.
 */
public class MyNotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {

    @Override
    public void notificationReceived(OSNotification notification) {
        Log.i("Notification", "Received: " + notification.title + " - " + notification.body);
    }
}
