// Stand-in for Azure Notification Hubs' NotificationHub (not served): no hub is reached. It checks
// the handle and the connection string as the hub would, and gives each registration a new id.
package com.microsoft.windowsazure.messaging;

import android.content.Context;

import java.util.UUID;

public class NotificationHub {

    private final String mConnectionString;

    public NotificationHub(String notificationHubPath, String connectionString, Context context) {
        mConnectionString = connectionString;
    }

    public Registration register(String pnsHandle) throws Exception {
        if (pnsHandle == null || pnsHandle.isEmpty()) {
            throw new IllegalArgumentException("pnsHandle");
        }
        for (String key : new String[]{"Endpoint=", "SharedAccessKeyName=", "SharedAccessKey="}) {
            if (!(";" + mConnectionString).contains(";" + key)) {
                throw new IllegalArgumentException("The connection string has no " + key);
            }
        }
        return new Registration(UUID.randomUUID().toString());
    }
}
