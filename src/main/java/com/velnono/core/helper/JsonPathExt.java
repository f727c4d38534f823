package com.velnono.core.helper;

import com.jayway.jsonpath.JsonPath;

import net.minidev.json.JSONObject;

/**
 * JsonPath reads that treat a missing path as an absent value instead of an error.
 */
public class JsonPathExt {

    /**
     * Returns the value at jsonPath (e.g. "$.facebook.url") as a String, or null when the path is
     * missing or its value is null.
     */
    public static String readOpt(JSONObject json, String jsonPath) {
        try {
            // A missing path makes JsonPath throw rather than return null. Any exception,
            // including one from a malformed path, gives null.
            Object value = JsonPath.read(json, jsonPath);
            return value != null ? value.toString() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
