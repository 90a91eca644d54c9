// Stand-in for OneSignal's notification action: the id of the button that was tapped.
package com.onesignal;

public class OSNotificationAction {
    public String actionID;
}
