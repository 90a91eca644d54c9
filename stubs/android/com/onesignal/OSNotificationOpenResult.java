// Stand-in for OneSignal's result of opening a notification: the notification and the action.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
