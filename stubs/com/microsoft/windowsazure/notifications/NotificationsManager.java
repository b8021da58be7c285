// Stand-in for Azure Notification Hubs' NotificationsManager (not served): it remembers the handler
// class that NotificationsBroadcastReceiver hands each push to.
package com.microsoft.windowsazure.notifications;

import android.content.Context;
import android.preference.PreferenceManager;

public class NotificationsManager {

    static final String HANDLER_CLASS = "com.microsoft.windowsazure.notifications.handlerClass";

    public static <T extends NotificationsHandler> void handleNotifications(Context context, String gcmSenderId, Class<T> notificationsHandlerClass) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(HANDLER_CLASS, notificationsHandlerClass.getName()).apply();
    }
}
