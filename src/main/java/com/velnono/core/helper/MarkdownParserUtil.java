package com.velnono.core.helper;

import android.content.Context;
import android.text.Spannable;

/**
 * Turns the markdown of the content's bodies into styled text.
 */
// SKELETON: City guide explore
public class MarkdownParserUtil {

    private MarkdownParserUtil() {
    }

    /**
     * Returns the markdown as styled text, links included.
     */
    public static Spannable markdownToSpannable(Context context, String markdown) {
        return null;
    }
}
