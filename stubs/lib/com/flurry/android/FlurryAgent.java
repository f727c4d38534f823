/*
 * Stand-in for the Flurry Analytics Android SDK (com.flurry.android.FlurryAgent), which is not
 * served here: the served versions lack onStartSession(Context, String). It keeps the session
 * (API key and the number of open activity sessions) and writes each event to android.util.Log.
 * Nothing is sent anywhere.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

    private static final String TAG = FlurryAgent.class.getSimpleName();

    private static String sApiKey;
    private static int sOpenSessions = 0;

    private FlurryAgent() {
    }

    /**
     * Opens a session for the given context (one per started activity) with the app's API key.
     */
    public static synchronized void onStartSession(Context context, String apiKey) {
        sApiKey = apiKey;
        sOpenSessions++;
        Log.d(TAG, "session start (" + sOpenSessions + " open) key=" + apiKey + " context=" + name(context));
    }

    /**
     * Closes the session opened for the given context; the session ends with the last one.
     */
    public static synchronized void onEndSession(Context context) {
        if (sOpenSessions > 0) {
            sOpenSessions--;
        }
        Log.d(TAG, "session end (" + sOpenSessions + " open) key=" + sApiKey + " context=" + name(context));
    }

    /**
     * Logs an event without parameters.
     */
    public static void logEvent(String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    /**
     * Logs an event with its parameters.
     */
    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i(TAG, "event " + eventId + " " + parameters);
    }

    private static String name(Context context) {
        return context != null ? context.getClass().getSimpleName() : "null";
    }
}
