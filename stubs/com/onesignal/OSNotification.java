/* Stand-in for OneSignal (com.onesignal): a push's title and the data its sender attached. */
package com.onesignal;

import org.json.JSONObject;

public class OSNotification {
    private final String title;
    private final JSONObject additionalData;

    public OSNotification(String title, JSONObject additionalData) {
        this.title = title;
        this.additionalData = additionalData;
    }

    public String getTitle() {
        return title;
    }

    public JSONObject getAdditionalData() {
        return additionalData;
    }
}
