/* Stand-in for OneSignal (com.onesignal): what the user did with a push (opened it, or pressed one of
 * its buttons, named by actionId). */
package com.onesignal;

public class OSNotificationAction {
    public enum ActionType { Opened, ActionTaken }

    private final ActionType type;
    private final String actionId;

    public OSNotificationAction(ActionType type, String actionId) {
        this.type = type;
        this.actionId = actionId;
    }

    public ActionType getType() {
        return type;
    }

    public String getActionId() {
        return actionId;
    }
}
