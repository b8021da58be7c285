/*
 * Hosts the React Native screen and ties it to push handling: onCreate routes incoming pushes to
 * NotificationHandler and, when Google Play Services is available, starts
 * RegistrationIntentService to register the device. Three public static fields are shared with
 * other classes. isVisible tells NotificationHandler whether to toast or post a system
 * notification, and mainActivity lets it show that toast. reactContext lets
 * NotificationActionService emit tap events to JavaScript. Each start or resume zeroes the shared
 * push counter, and each start also clears posted notifications and saves any launch link for
 * JavaScript to fetch.
 */
package com.dramelia;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.dramelia.notifications.NotificationHandler;
import com.dramelia.notifications.devicetoken.NotificationSettings;
import com.dramelia.notifications.devicetoken.RegistrationIntentService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.microsoft.windowsazure.notifications.NotificationsManager;

public class MainActivity extends ReactActivity implements ReactInstanceManager.ReactInstanceEventListener {

    /**
     * Set true in onStart and onResume and false in onPause and onStop, so it is true only while
     * the activity is in the foreground.
     */
    public static Boolean isVisible = false;
    public static MainActivity mainActivity;
    /**
     * Stays null until React reports an initialized context, and while it is null tap events are
     * not emitted to JavaScript.
     */
    public static ReactContext reactContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainActivity = this;

        // Hands each incoming push from this sender id to NotificationHandler.onReceive.
        NotificationsManager.handleNotifications(this, NotificationSettings.SenderId, NotificationHandler.class);
        registerWithNotificationHubs();
    }

    @Override
    protected void onStart() {
        super.onStart();

        //Reset Notifications count
        NotificationHandler.notificationsReceivedCount = 0;

        isVisible = true;

        // A link that launched the activity is stored once for JavaScript to collect through
        // PendingDeepLinkModule, which clears it after reading.
        Uri data = this.getIntent().getData();
        if (data != null) {
            this.savePendingDeepLink(data);
            // Clearing the data keeps a later onStart with the same intent from saving the link
            // again after JavaScript has consumed it.
            this.getIntent().setData(null);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The user is looking at the app, so posted push notifications, the group summary
        // included, are removed, matching the counter reset above.
        notificationManager.cancelAll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    @Override
    protected void onResume(){
        super.onResume();

        //Reset Notifications count
        NotificationHandler.notificationsReceivedCount = 0;

        // Paired with the removal in onStop, so React context callbacks reach this activity while
        // it is started.
        getReactInstanceManager().addReactInstanceEventListener(this);

        isVisible = true;
    }

    @Override
    protected void onStop(){
        super.onStop();
        getReactInstanceManager().removeReactInstanceEventListener(this);
        isVisible = false;
    }

    @Override
    public void onReactContextInitialized(ReactContext context) {
        Log.d("MainActivity", "Valid ReactContext");
        // Stored statically so NotificationActionService, which holds no activity reference, can
        // emit events through it.
        reactContext = getReactInstanceManager().getCurrentReactContext();
    }

    /**
     * Method to show Toast in UI Thread
     *
     * @param notificationMessage Message to display.
     */
    public void ToastNotify(final String notificationMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(MainActivity.this, notificationMessage, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP, 0, 2);
                toast.show();
            }
        });
    }

    public void registerWithNotificationHubs() {

        if (checkPlayServices()) {
            // Start IntentService to register this application with FCM.
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }

    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        // Any result other than SUCCESS returns false, so onCreate skips registration. A
        // resolvable problem shows the fix dialog; otherwise the user is told and the activity
        // finishes.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode))
                // 9000 is the request code of the resolution dialog
                apiAvailability.getErrorDialog(this, resultCode, 9000).show();
            else {
                Log.i("MainActivity", "This device is not supported by Google Play Services.");
                ToastNotify("This device is not supported by Google Play Services.");
                finish();
            }
            return false;
        }
        return true;
    }

    private void savePendingDeepLink(Uri pendingDeepLink) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        sp.edit().putString("PendingDeepLink", pendingDeepLink.toString()).apply();
    }

    /**
     * Returns the name of the main component registered from JavaScript.
     * This is used to schedule rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        return "dramelia";
    }

}
