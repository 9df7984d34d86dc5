/* Stand-in for OneSignal (com.onesignal): an opened push, the notification with the action taken. */
package com.onesignal;

public class OSNotificationOpenedResult {
    private final OSNotification notification;
    private final OSNotificationAction action;

    public OSNotificationOpenedResult(OSNotification notification, OSNotificationAction action) {
        this.notification = notification;
        this.action = action;
    }

    public OSNotification getNotification() {
        return notification;
    }

    public OSNotificationAction getAction() {
        return action;
    }
}
