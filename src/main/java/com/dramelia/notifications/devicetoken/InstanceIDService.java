/*
 * Restarts hub registration whenever Firebase reports a new instance ID token, by launching
 * RegistrationIntentService.
 */
package com.dramelia.notifications.devicetoken;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class InstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        Log.d("InstanceIDService", "Refreshing GCM Registration Token");
        Intent intent = new Intent(this, RegistrationIntentService.class);
        // Registration then runs on that service's worker thread.
        startService(intent);
    }
}
