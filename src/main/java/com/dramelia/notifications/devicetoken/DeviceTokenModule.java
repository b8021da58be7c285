/*
 * Exposes to React Native JavaScript, under the module name "DeviceToken", a promise-based lookup
 * of the FCM token that RegistrationIntentService saves in the app's default SharedPreferences
 * after a successful hub registration.
 */
package com.dramelia.notifications.devicetoken;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class DeviceTokenModule extends ReactContextBaseJavaModule {

    public DeviceTokenModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "DeviceToken";
    }

    @ReactMethod
    public void getDeviceToken(Promise promise) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getReactApplicationContext());
            // Resolves with null when no registration has stored a token yet, so callers must
            // handle a null result, not a rejection.
            String token = sharedPreferences.getString("FCMToken", null);
            promise.resolve(token);
        } catch (Exception e) {
            promise.reject("GET_DEVICE_TOKEN_EXCEPTION", e);
        }
    }
}
