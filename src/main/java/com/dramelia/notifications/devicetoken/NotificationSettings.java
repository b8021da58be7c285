/*
 * Holds the hub name and listen connection string that RegistrationIntentService passes to
 * NotificationHub, plus a sender ID, as mutable static fields.
 */
package com.dramelia.notifications.devicetoken;

public class NotificationSettings {
    public static String HubName = "example-hub";
    public static String HubListenConnectionString = "Endpoint=sb://example-notifications.servicebus.example/;SharedAccessKeyName=DefaultListenSharedAccessSignature;SharedAccessKey=YOUR_SHARED_ACCESS_KEY";
    public static String SenderId = "YOUR_SENDER_ID";
}
