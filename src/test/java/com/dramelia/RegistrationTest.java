/*
 * Robolectric tests of device registration with the Firebase and Notification Hubs stubs. The
 * token is fixed for the whole process and the hub stub gives a new random id on every register,
 * so an unchanged registrationID in shared preferences shows that a run skipped registering. The
 * tests cover skipping while the stored FCMToken is current, registering again when it differs,
 * storing nothing when the hub rejects the connection string, the token-refresh service starting
 * registration, and the DeviceToken module before and after registration.
 */
package com.dramelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dramelia.notifications.devicetoken.DeviceTokenModule;
import com.dramelia.notifications.devicetoken.InstanceIDService;
import com.dramelia.notifications.devicetoken.NotificationSettings;
import com.dramelia.notifications.devicetoken.RegistrationIntentService;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Read once; the stub returns this same token on every call, so it matches what the service
     * stores.
     */
    private final String token = FirebaseInstanceId.getInstance().getToken();

    private void runRegistration() {
        Robolectric.buildIntentService(RegistrationIntentService.class, new Intent(app, RegistrationIntentService.class))
                .create().handleIntent();
    }

    @Test
    public void registersOncePerTokenAndAgainWhenItChanges() {
        runRegistration();
        String firstId = prefs.getString("registrationID", null);
        assertNotNull(firstId);
        assertEquals(token, prefs.getString("FCMToken", null));

        // The stored token equals the current one, so the id staying the same shows the second run
        // did not register.
        runRegistration();
        assertEquals(firstId, prefs.getString("registrationID", null));

        // A stored token that differs from the current one makes the service register again and
        // store the current token.
        prefs.edit().putString("FCMToken", "an older token").apply();
        runRegistration();
        assertNotEquals(firstId, prefs.getString("registrationID", null));
        assertEquals(token, prefs.getString("FCMToken", null));
    }

    @Test
    public void failedRegistrationStoresNothing() {
        String connectionString = NotificationSettings.HubListenConnectionString;
        // This string lacks a SharedAccessKey= part, so the hub stub's register throws; the
        // finally puts back the static value for later tests.
        NotificationSettings.HubListenConnectionString = "Endpoint=sb://example-notifications.servicebus.example/;SharedAccessKeyName=DefaultListenSharedAccessSignature";
        try {
            runRegistration();
        } finally {
            NotificationSettings.HubListenConnectionString = connectionString;
        }
        assertNull(prefs.getString("registrationID", null));
        assertNull(prefs.getString("FCMToken", null));
    }

    @Test
    public void tokenRefreshStartsRegistration() {
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
        // The manifest must route the Firebase token event to InstanceIDService before the service
        // itself is run.
        assertEquals(InstanceIDService.class.getName(), app.getPackageManager().resolveService(event, 0).serviceInfo.name);

        // The stub's onStartCommand calls onTokenRefresh, which must start
        // RegistrationIntentService.
        Robolectric.buildService(InstanceIDService.class, event).create().startCommand(0, 1);
        assertEquals(RegistrationIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void deviceTokenIsNullBeforeRegistrationAndTheTokenAfter() {
        MainActivityTest.install(app, "com.google.android.gms");
        Robolectric.buildActivity(MainActivity.class).setup();
        DeviceTokenModule module = (DeviceTokenModule) MainActivity.reactContext.getNativeModule("DeviceToken");

        CapturingPromise before = new CapturingPromise();
        module.getDeviceToken(before);
        assertNull(before.value);

        // The service started during setup is run by hand, after which the module answers with the
        // Firebase token.
        Robolectric.buildIntentService(RegistrationIntentService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        CapturingPromise after = new CapturingPromise();
        module.getDeviceToken(after);
        assertEquals(token, after.value);
    }
}
