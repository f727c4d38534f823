package com.velnono.core.helper;

/**
 * Text case helpers.
 */
// SKELETON: Instant services movies and web radio
public class StringHelper {

    private StringHelper() {
    }

    /**
     * Returns the text with each word capitalised.
     */
    public static String camelCase(String text) {
        return null;
    }
}
