/*
 * Stand-in for the Estimote Android SDK's EstimoteSDK entry point (com.estimote.sdk), a device
 * SDK that is not served. It only keeps the debug-logging flag (read by the stand-in
 * BeaconManager); the stand-in needs no cloud account, so the credentials are only logged.
 */
package com.estimote.sdk;

import android.content.Context;
import android.util.Log;

public final class EstimoteSDK {

    private static final String TAG = EstimoteSDK.class.getSimpleName();

    private static boolean sDebugLogging = false;

    private EstimoteSDK() {
    }

    /**
     * Turns the SDK's debug logging on or off.
     */
    public static void enableDebugLogging(boolean enable) {
        sDebugLogging = enable;
    }

    /**
     * Initializes the SDK with the app id and token of the Estimote cloud account.
     */
    public static void initialize(Context context, String appId, String appToken) {
        if (sDebugLogging) {
            Log.d(TAG, "initialized for app " + appId);
        }
    }

    static boolean isDebugLogging() {
        return sDebugLogging;
    }
}
