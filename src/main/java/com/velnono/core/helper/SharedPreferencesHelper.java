package com.velnono.core.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static accessors for one value of a named preferences file. Subclasses fix the file and the
 * context (see GFISharedPreferencesHelper).
 */
public class SharedPreferencesHelper {

    private static SharedPreferences prefs(Context context, String file) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /** Returns the value stored under key in file, or defaultValue when there is none. */
    public static Boolean getBoolean(Context context, String file, String key, Boolean defaultValue) {
        SharedPreferences preferences = prefs(context, file);
        // The contains check tells a stored false from an absent key, so a null defaultValue can
        // come back as null.
        return preferences.contains(key) ? Boolean.valueOf(preferences.getBoolean(key, false)) : defaultValue;
    }

    /** Stores value under key in file. */
    public static void putBoolean(Context context, String file, String key, Boolean value) {
        // value is unboxed and must not be null. apply updates memory at once and writes to disk
        // in the background.
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    /** Returns the value stored under key in file, or defaultValue when there is none. */
    public static Float getFloat(Context context, String file, String key, Float defaultValue) {
        SharedPreferences preferences = prefs(context, file);
        return preferences.contains(key) ? Float.valueOf(preferences.getFloat(key, 0f)) : defaultValue;
    }

    /** Stores value under key in file. */
    public static void putFloat(Context context, String file, String key, Float value) {
        prefs(context, file).edit().putFloat(key, value).apply();
    }

    /** Returns the value stored under key in file, or defaultValue when there is none. */
    public static int getInt(Context context, String file, String key, int defaultValue) {
        // The primitive default needs no contains check.
        return prefs(context, file).getInt(key, defaultValue);
    }

    /** Stores value under key in file. */
    public static void putInt(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).apply();
    }

    /** Returns the value stored under key in file, or defaultValue when there is none. */
    public static Long getLong(Context context, String file, String key, Long defaultValue) {
        SharedPreferences preferences = prefs(context, file);
        // Reading a key stored under another type throws ClassCastException, as with every getter
        // here.
        return preferences.contains(key) ? Long.valueOf(preferences.getLong(key, 0L)) : defaultValue;
    }

    /** Stores value under key in file. */
    public static void putLong(Context context, String file, String key, Long value) {
        prefs(context, file).edit().putLong(key, value).apply();
    }

    /** Returns the value stored under key in file, or defaultValue when there is none. */
    public static String getString(Context context, String file, String key, String defaultValue) {
        return prefs(context, file).getString(key, defaultValue);
    }

    /** Stores value under key in file. */
    public static void putString(Context context, String file, String key, String value) {
        // A null value removes the key, as SharedPreferences defines.
        prefs(context, file).edit().putString(key, value).apply();
    }

    /** Removes the key from the file. */
    public static void remove(Context context, String file, String key) {
        prefs(context, file).edit().remove(key).apply();
    }
}
