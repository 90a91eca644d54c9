// Stand-in for the OneSignal push service: it keeps the registered handlers and the device's
// tags, and deliver() hands a received or opened notification to the handlers, as the push
// service would.
package com.onesignal;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class OneSignal {

    private static NotificationOpenedHandler openedHandler;
    private static NotificationReceivedHandler receivedHandler;
    private static final JSONObject tags = new JSONObject();

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public interface GetTagsHandler {
        void tagsAvailable(JSONObject tags);
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        private NotificationOpenedHandler opened;
        private NotificationReceivedHandler received;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            opened = handler;
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            received = handler;
            return this;
        }

        public void init() {
            openedHandler = opened;
            receivedHandler = received;
        }
    }

    public static void getTags(GetTagsHandler handler) {
        handler.tagsAvailable(tags.length() == 0 ? null : tags);
    }

    public static void sendTag(String key, String value) {
        try {
            tags.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Delivers a notification to the registered handlers: the opened one when opened is true. */
    public static void deliver(OSNotificationOpenResult result, boolean opened) {
        if (opened && openedHandler != null) {
            openedHandler.notificationOpened(result);
        } else if (!opened && receivedHandler != null) {
            receivedHandler.notificationReceived(result.notification);
        }
    }
}
