/*
 * Lets React Native JavaScript, through the "PendingNotifications" module, take the notification
 * payload string held in default SharedPreferences under the key "PendingNotification".
 */
package com.dramelia.notifications.pending;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class PendingNotificationsModule extends ReactContextBaseJavaModule {

    public PendingNotificationsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "PendingNotifications";
    }

    @ReactMethod
    public void getPendingNotification(Promise promise) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getReactApplicationContext());
            // Reading and clearing happen in one call, so each stored payload is returned once; a
            // later call resolves null until a new one is stored.
            String notification = sharedPreferences.getString("PendingNotification", null);
            // Putting null removes the key, which is how the entry is consumed.
            sharedPreferences.edit().putString("PendingNotification", null).apply();
            promise.resolve(notification);
        } catch (Exception e) {
            promise.reject("GET_PENDING_NOTIFICATION_EXCEPTION", e);
        }
    }

}
