/*
 * Supplies the React Native host for the app: one ReactNativeHost, built with this application,
 * whose single package gives the React context to PendingDeepLinkModule,
 * PendingNotificationsModule and DeviceTokenModule as they are made. getReactNativeHost returns
 * that same host on every call, so every caller shares its instance manager and modules.
 */
package com.dramelia;

import android.app.Application;

import com.dramelia.deepLink.PendingDeepLinkModule;
import com.dramelia.notifications.devicetoken.DeviceTokenModule;
import com.dramelia.notifications.pending.PendingNotificationsModule;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    /**
     * Final and built with this application object, so there is one host for each application; the
     * modules are made only when the host asks for its packages.
     */
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(new ReactPackage() {
                // The native modules JavaScript reaches through NativeModules, by their getName().
                @Override
                public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
                    return Arrays.<NativeModule>asList(
                            new PendingDeepLinkModule(reactContext),
                            new PendingNotificationsModule(reactContext),
                            new DeviceTokenModule(reactContext));
                }
            });
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }
}
