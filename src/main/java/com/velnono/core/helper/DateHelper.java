package com.velnono.core.helper;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Parses the dates the content feeds send (ISO-8601, e.g. "2016-05-12T14:30:00.000Z", or a plain
 * "2016-05-12").
 */
public class DateHelper {

    private static final String TAG = DateHelper.class.getSimpleName();

    /**
     * Patterns tried in turn; the ones ending in 'Z' are read as UTC.
     */
    private static final String[] UTC_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'"
    };
    private static final String[] LOCAL_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd"
    };

    private DateHelper() {
    }

    /**
     * Returns the date the string holds, or null when it is null or matches none of the feed's
     * date patterns.
     */
    public static Date parse(String date) {
        if (date == null) {
            return null;
        }
        // parse(String) may stop before the end of the text, so shorter patterns accept longer
        // strings: "yyyy-MM-dd" matches "2016-05-12T14:30:00Z". Keep the longer patterns first and
        // the UTC ones before the local ones.
        for (String pattern : UTC_PATTERNS) {
            Date parsed = parse(date, pattern, TimeZone.getTimeZone("UTC"));
            if (parsed != null) {
                return parsed;
            }
        }
        for (String pattern : LOCAL_PATTERNS) {
            Date parsed = parse(date, pattern, TimeZone.getDefault());
            if (parsed != null) {
                return parsed;
            }
        }
        Log.w(TAG, "Unparsable date: " + date);
        return null;
    }

    private static Date parse(String date, String pattern, TimeZone timeZone) {
        // A new formatter on each call, because SimpleDateFormat keeps parse state and cannot be
        // shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        sdf.setTimeZone(timeZone);
        // Strict mode rejects out-of-range fields such as month 13 instead of rolling them into
        // the next year.
        sdf.setLenient(false);
        try {
            return sdf.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
