/*
 * Exposes to JavaScript, under the name PendingDeepLink, a one-shot read of the link that
 * MainActivity saved in default shared preferences.
 */
package com.dramelia.deepLink;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class PendingDeepLinkModule extends ReactContextBaseJavaModule {

    public PendingDeepLinkModule(final ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void getPendingDeepLink(Promise promise) {

        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.getReactApplicationContext());
            String deepLink = sp.getString("PendingDeepLink", null);
            // Writing null removes the key, so each saved link is returned once, and later calls
            // resolve null until a new link is saved.
            sp.edit().putString("PendingDeepLink", null).apply();
            promise.resolve(deepLink);
        } catch (Exception e) {
            promise.reject("GET_PENDING_DEEPLINK_EXCEPTION", e);
        }
    }

    @Override
    public String getName() {
        return "PendingDeepLink";
    }
}
