package com.velnono.core.helper;

/**
 * Text case helpers.
 */
public class StringHelper {

    private StringHelper() {
    }

    /**
     * Returns the text with the first letter of each word upper-cased ("room cleaning" gives
     * "Room Cleaning"); null stays null.
     */
    public static String camelCase(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder result = new StringBuilder(text.length());
        boolean wordStart = true;
        for (char c : text.toCharArray()) {
            result.append(wordStart ? Character.toUpperCase(c) : c);
            // A word starts after any whitespace character, so "a  b" keeps both spaces and gives
            // "A  B". Letters after the first keep their case.
            wordStart = Character.isWhitespace(c);
        }
        return result.toString();
    }
}
