package com.velnono.core.helper;

import android.content.res.Resources;
import android.os.Build;

/**
 * Reads colour resources.
 */
public class ColorHelper {

    private ColorHelper() {
    }

    /**
     * Returns the colour of the given colour resource.
     */
    @SuppressWarnings("deprecation")
    public static int getColor(Resources resources, int colorRes) {
        // From API 23 the theme-aware overload is used, with no theme; older versions only have
        // the deprecated one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return resources.getColor(colorRes, null);
        }
        return resources.getColor(colorRes);
    }
}
