/*
 * Stand-in for Google Play services' GooglePlayServicesUtil (com.google.android.gms.common), not
 * usable here: the served library needs the Play services app, which no machine here has. The
 * maps the app uses are the stand-ins in com.google.android.gms.maps, so the availability check
 * always answers that the services are present.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /**
     * Returns ConnectionResult.SUCCESS: the stand-in services are always present.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /**
     * Returns a dialog telling the user about the given error code; requestCode is where the
     * services' resolution result would come back to the activity.
     */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        // requestCode is ignored; the library's dialog also offers a way to resolve the error.
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services error " + errorCode)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
