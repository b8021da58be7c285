/*
 * Registers the device's current FCM token with an Azure Notification Hub on a background worker
 * thread, then records the returned registration ID and the token in default SharedPreferences. It
 * registers when no registration ID is stored, or when the stored token differs from the current
 * one; otherwise the intent does nothing. A failure is logged and leaves the stored values as they
 * were.
 */
package com.dramelia.notifications.devicetoken;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.microsoft.windowsazure.messaging.NotificationHub;

import java.util.Objects;

public class RegistrationIntentService extends IntentService {
    public RegistrationIntentService() {
        // The string names the IntentService worker thread.
        super("RegIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            // May be null if Firebase has no token yet; the value is still passed to register
            // below.
            String FCM = FirebaseInstanceId.getInstance().getToken();

            Log.d("RegIntentService", "FCM Registration Token: " + FCM);

            String regID = null;
            // A missing registration ID means no registration has completed on this device, so one
            // is made whatever token is stored.
            if (sharedPreferences.getString("registrationID", null) == null) {

                NotificationHub hub = new NotificationHub(NotificationSettings.HubName,
                        NotificationSettings.HubListenConnectionString, this);
                Log.d("RegIntentService", "Attempting a new registration with NH using FCM token : " + FCM);
                if (FCM != null) {
                    Log.d("RegIntentService", "Sent FCM token to backend: " + FCM + ". Result: ");
                }
                regID = hub.register(FCM).getRegistrationId();

                Log.d("RegIntentService", "New NH Registration Successfully - Token : " + FCM);
                // Both values are written only after register returns, so the FCMToken read by
                // DeviceTokenModule always belongs to a completed registration.
                sharedPreferences.edit().putString("registrationID", regID).apply();
                sharedPreferences.edit().putString("FCMToken", FCM).apply();
            }
            // Check if token has changed
            else if (!Objects.equals(sharedPreferences.getString("FCMToken", ""), FCM)) {
                NotificationHub hub = new NotificationHub(NotificationSettings.HubName,
                        NotificationSettings.HubListenConnectionString, this);
                Log.d("RegIntentService", "NH Registration refreshing with token : " + FCM);
                if (FCM != null) {
                    Log.d("RegIntentService", "Sent FCM token to backend: " + FCM + ". Result: ");
                }
                regID = hub.register(FCM).getRegistrationId();
                Log.d("RegIntentService", "New NH Registration Successfully - Token : " + FCM);
                sharedPreferences.edit().putString("registrationID", regID).apply();
                sharedPreferences.edit().putString("FCMToken", FCM).apply();
            }
        } catch (Exception e) {
            Log.e("RegIntentService", "Failed to complete registration", e);
        }
    }
}
