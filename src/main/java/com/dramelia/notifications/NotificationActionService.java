/*
 * Handles taps on notifications posted by NotificationHandler. It rebuilds the push fields from
 * the tap intent's extras and saves them as JSON under PendingNotification in default shared
 * preferences. It then brings MainActivity to the front and, if React has a context, emits a
 * pushNotificationReceived event to JavaScript. As an IntentService it runs each intent on a
 * worker thread, one at a time.
 */
package com.dramelia.notifications;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.facebook.react.bridge.ReactContext;
import com.dramelia.MainActivity;

public class NotificationActionService extends IntentService {

    public NotificationActionService() {
        super("NotiActionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();

            // Only the tap action set in NotificationHandler.sendLocalNotification is handled;
            // other intents are ignored.
            if ("com.dramelia.action.tap".equals(action)) {

                PushNotificationData notificationData = new PushNotificationData();
                notificationData.getDataFromIntent(intent);

                String notificationJson = notificationData.serializeDataToJson();

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
                // The JSON is saved whether or not the event below can be emitted.
                sp.edit().putString("PendingNotification", notificationJson).apply();

                Intent n = new Intent(getBaseContext(), MainActivity.class);

                // NEW_TASK is required to start an activity from the application context; CLEAR_TOP
                // with SINGLE_TOP brings back the running MainActivity instead of stacking a new one.
                n.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                getApplication().startActivity(n);

                handleActionTap(intent, notificationData);
            }
        }
    }

    private void handleActionTap(Intent intent, PushNotificationData notificationData) {

        if (intent != null) {
            Log.d("NotiActionService", "Received notification action: " + intent.getAction());

            // Get the react context
            ReactContext reactContext = MainActivity.reactContext;

            // Null until React has initialized a context, for example when a tap starts a fresh
            // process; then only the saved JSON carries the tap data.
            if (reactContext != null) {
                // Send the message to react method from notification manager
                ReceivedNotificationsManager manager = new ReceivedNotificationsManager();
                manager.emitReceivedNotification(reactContext, notificationData);
            }
        } else {
            Log.d("NotiActionService", "Received a notification but Intent is null");
        }
    }
}
