/* Stand-in for OneSignal (com.onesignal): a push service that cannot be reached here. Tags are
 * accepted and dropped; the notification-opened handler stays set, and notificationOpened(...) hands
 * it an opened push, as the service would when the user taps one. */
package com.onesignal;

public final class OneSignal {
    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    private static OSNotificationOpenedHandler notificationOpenedHandler;

    private OneSignal() {
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        notificationOpenedHandler = handler;
    }

    public static void sendTag(String key, String value) {
    }

    /** Opens a push: the handler set last gets it; without one the tap is lost. */
    public static void notificationOpened(OSNotificationOpenedResult result) {
        if (notificationOpenedHandler != null) notificationOpenedHandler.notificationOpened(result);
    }
}
