/*
 * Keeps the app's key-value preferences in one named store and counts app launches. Every typed
 * get and put forwards to its static SharedPreferencesHelper counterpart, with the application
 * instance as context and APP_NAME as the store, so callers supply neither. The key constants name
 * fixed entries. The two format strings build per-item keys with String.format: for example,
 * "%s_triggered" with "door" gives "door_triggered". appOpened and getTimeAppOpened share the
 * TIME_APP_OPENED integer.
 */
package com.velnono.core.helper;

import com.velnono.GFIApplication;

public class GFISharedPreferencesHelper extends SharedPreferencesHelper {

    /**
     * Name of the store that every accessor uses; changing it leaves values saved under the old
     * name unread.
     */
    private static final String APP_NAME = "com.velnono.paris.leroyalmonceau";
    private static final String TAG = GFISharedPreferencesHelper.class.getSimpleName();

    public static final String TIME_APP_OPENED = "time_app_opened";

    /**
     * These are keys only; callers choose which typed accessor stores each value.
     */
    public static final String BLUETOOTH_POPUP_SHOWN = "bluetooth_popup_shown";
    public static final String BLUETOOTH_POPUP_COUNT = "bluetooth_popup_count";

    public static final String TODAY_CATEGORY_FORMAT = "%s_activated";
    public static final String TRIGGERED_FORMAT = "%s_triggered";

    /**
     * Counts one more launch of the app: the stored count goes up by one, from 0 if nothing was
     * stored.
     */
    public static void appOpened() {
        int nb = getInt(TIME_APP_OPENED, 0);
        putInt(TIME_APP_OPENED, nb + 1);
    }

    public static int getTimeAppOpened() {
        // Returns 0 until appOpened has run once.
        return getInt(TIME_APP_OPENED, 0);
    }

    /* ***********************************************************************
     *
     *                 Boolean access functions
     *
     * **********************************************************************/

    public static Boolean getBoolean(String key, Boolean defaultValue) {
        // The boxed Boolean lets callers pass null as the default, and that value goes straight to
        // the helper.
        return SharedPreferencesHelper.getBoolean(GFIApplication.getInstance(), APP_NAME, key, defaultValue);
    }

    public static void putBoolean(String key, Boolean value) {
        SharedPreferencesHelper.putBoolean(GFIApplication.getInstance(), APP_NAME, key, value);
    }

    /* ***********************************************************************
     *
     *        Float access functions
     *
     * **********************************************************************/

    public static Float getFloat(String key, Float defaultValue) {
        return SharedPreferencesHelper.getFloat(GFIApplication.getInstance(), APP_NAME, key, defaultValue);
    }

    public static void putFloat(String key, Float value) {
        SharedPreferencesHelper.putFloat(GFIApplication.getInstance(), APP_NAME, key, value);
    }

    /* ***********************************************************************
     *
     *                 Integer access functions
     *
     * **********************************************************************/

    public static int getInt(String key, int defaultValue) {
        return SharedPreferencesHelper.getInt(GFIApplication.getInstance(), APP_NAME, key, defaultValue);
    }

    public static void putInt(String key, int value) {
        SharedPreferencesHelper.putInt(GFIApplication.getInstance(), APP_NAME, key, value);
    }

    /* ***********************************************************************
     *
     *                 Long access functions
     *
     * **********************************************************************/

    public static Long getLong(String key, Long defaultValue) {
        return SharedPreferencesHelper.getLong(GFIApplication.getInstance(), APP_NAME, key, defaultValue);
    }

    public static void putLong(String key, Long value) {
        SharedPreferencesHelper.putLong(GFIApplication.getInstance(), APP_NAME, key, value);
    }

    /* ***********************************************************************
     *
     *                 String access functions
     *
     * **********************************************************************/

    public static String getString(String key, String defaultValue) {
        return SharedPreferencesHelper.getString(GFIApplication.getInstance(), APP_NAME, key, defaultValue);
    }

    public static void putString(String key, String value) {
        SharedPreferencesHelper.putString(GFIApplication.getInstance(), APP_NAME, key, value);
    }

    /* ***********************************************************************
    *
    *                 Removing access functions
    *
    * **********************************************************************/
    public static void remove(String key) {
        // Removes the key from the same store that every getter here reads.
        SharedPreferencesHelper.remove(GFIApplication.getInstance(), APP_NAME, key);
    }
}
