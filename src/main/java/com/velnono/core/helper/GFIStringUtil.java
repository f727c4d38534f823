package com.velnono.core.helper;

/**
 * Texts of the localized strings feed (the app's UI texts, downloaded per city).
 */
public class GFIStringUtil {

    /**
     * Returns the text of key in the current language (else in the default language), or "" when
     * the strings feed has no such text or is not loaded.
     */
    public static String GFIgetString(String key) {
        DataManager dataManager = DataManager.getInstance();
        // Never returns null: a missing manager and a missing text both give "".
        String text = dataManager != null ? dataManager.getString(key) : null;
        return text != null ? text : "";
    }
}
