// Stand-in for Azure Notification Hubs' NotificationsHandler (not served).
package com.microsoft.windowsazure.notifications;

import android.content.Context;
import android.os.Bundle;

public abstract class NotificationsHandler {
    public void onReceive(Context context, Bundle bundle) {
    }
}
