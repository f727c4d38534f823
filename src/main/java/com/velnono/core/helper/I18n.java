package com.velnono.core.helper;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import java.util.Locale;

/**
 * Reads localized values from the content JSON. A localized node is an object keyed by language
 * code ({"en": "...", "fr": "..."}); a plain string node is returned as it is. The current
 * language is the default Locale, which the splash and the home screen set.
 */
public class I18n {

    /** Language used when a value is missing in the current language and the caller allows it. */
    public static final String DEFAULT_LANGUAGE = "en";

    /**
     * Returns the value at key (a dotted path such as "appString.homeMapButton") in the current
     * language. With useDefaultLanguage, a value missing or empty in the current language is taken
     * from the default language. Returns null when there is no value.
     */
    public static String valueForKey(String key, JSONObject json, boolean useDefaultLanguage) {
        Object node = nodeForPath(key, json);
        if (node == null) {
            return null;
        }
        // A plain string, number or array is returned through toString, whatever the language.
        if (!(node instanceof JSONObject)) {
            return node.toString();
        }
        JSONObject values = (JSONObject) node;
        Object value = values.get(currentLanguage());
        // An empty string counts as missing: {"fr": "", "en": "Map"} read in French gives "Map".
        if (isEmpty(value) && useDefaultLanguage) {
            value = values.get(DEFAULT_LANGUAGE);
        }
        // Without useDefaultLanguage, an empty current-language value comes back as "", not null.
        return value != null ? value.toString() : null;
    }

    /**
     * Returns the list of strings at key in the current language, or in the default language when
     * the current one has none. Returns null when there is no list.
     */
    public static String[] tableValueForKey(String key, JSONObject json) {
        Object node = nodeForPath(key, json);
        if (node instanceof JSONObject) {
            JSONObject values = (JSONObject) node;
            node = values.get(currentLanguage());
            // Falls back to the default language whenever the current value is not a non-empty
            // array, with no flag.
            if (!(node instanceof JSONArray) || ((JSONArray) node).isEmpty()) {
                node = values.get(DEFAULT_LANGUAGE);
            }
        }
        if (!(node instanceof JSONArray)) {
            return null;
        }
        JSONArray array = (JSONArray) node;
        String[] table = new String[array.size()];
        for (int i = 0; i < array.size(); i++) {
            // Null entries become "", so the table never holds null.
            table[i] = array.get(i) != null ? array.get(i).toString() : "";
        }
        return table;
    }

    /** The language code of the default Locale, e.g. "en". */
    public static String currentLanguage() {
        return Locale.getDefault().getLanguage();
    }

    private static Object nodeForPath(String key, JSONObject json) {
        Object node = json;
        // Splits on literal dots. A missing or non-object step anywhere in the path gives null.
        for (String part : key.split("\\.")) {
            if (!(node instanceof JSONObject)) {
                return null;
            }
            node = ((JSONObject) node).get(part);
        }
        return node;
    }

    private static boolean isEmpty(Object value) {
        return value == null || value.toString().length() == 0;
    }
}
