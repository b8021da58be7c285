// Stand-in for Azure Notification Hubs' receiver (not served): a push arrives as the broadcast
// com.google.android.c2dm.intent.RECEIVE and goes to the handler that NotificationsManager stored.
package com.microsoft.windowsazure.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

public class NotificationsBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String handlerClass = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(NotificationsManager.HANDLER_CLASS, null);
        if (handlerClass == null) {
            return;
        }
        try {
            NotificationsHandler handler = (NotificationsHandler) Class.forName(handlerClass).getConstructor().newInstance();
            handler.onReceive(context, intent.getExtras());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
