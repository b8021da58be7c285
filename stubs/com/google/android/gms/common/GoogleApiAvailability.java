// Stand-in for Play services' GoogleApiAvailability: the served one wants a Google-signed Play
// services app, which no device here has. This one reads the device's installed packages.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        if (isInstalled(context, "com.google.android.gms")) {
            return ConnectionResult.SUCCESS;
        }
        // Without the Play Store, Play services can't be installed on this device.
        return isInstalled(context, "com.android.vending") ? ConnectionResult.SERVICE_MISSING : ConnectionResult.SERVICE_INVALID;
    }

    public boolean isUserResolvableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING;
    }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("This app needs Google Play services, which you can install from the Play Store.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
