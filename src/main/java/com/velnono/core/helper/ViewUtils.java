/*
 * Sets views GONE when a text is null, blank or "0", and reports whether it hid them.
 */
package com.velnono.core.helper;

import android.text.TextUtils;
import android.view.View;

public class ViewUtils {

    private ViewUtils() {
    }

    public static boolean hideViewsIfEmptyText(String text, View...viewsToHide) {
        boolean hidden = false;
        // Only the exact string "0" matches, so " 0" or "00" leave the views visible.
        if (text == null || TextUtils.isEmpty(text.trim()) || text.equals("0")) {
            for (View v : viewsToHide) {
                viewAsGone(v);
            }
            hidden = true;
        }
        return hidden;
    }

    private static void viewAsGone(View v) {
        v.setVisibility(View.GONE);
    }
}
