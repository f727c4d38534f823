package com.velnono.core.model;

import com.velnono.core.helper.I18n;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A localized text of the Gson-parsed models (push triggers, rich pages): the text per language
 * code. I18nV2Serializer reads and writes it.
 */
public class I18nV2 implements Serializable {

    private HashMap<String, String> mValues;

    public I18nV2(Map<String, String> values) {
        // Copied, so later changes to the caller's map do not reach this text. A null map throws
        // NullPointerException.
        mValues = new HashMap<>(values);
    }

    /** The text in the current language, else in the default language; null when neither has one. */
    public String getValue() {
        String value = mValues.get(I18n.currentLanguage());
        // An empty text counts as missing and falls back too.
        if (value == null || value.length() == 0) {
            value = mValues.get(I18n.DEFAULT_LANGUAGE);
        }
        return value;
    }

    /** The texts per language code. */
    public Map<String, String> getValues() {
        // The live map, not a copy.
        return mValues;
    }
}
