// Stand-in for OneSignal's notification: its title and body.
package com.onesignal;

public class OSNotification {
    public String title;
    public String body;
}
