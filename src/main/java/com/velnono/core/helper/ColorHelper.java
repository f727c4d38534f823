package com.velnono.core.helper;

import android.content.res.Resources;

/**
 * Reads colour resources.
 */
// SKELETON: City guide explore
public class ColorHelper {

    private ColorHelper() {
    }

    /**
     * Returns the colour of the given colour resource.
     */
    public static int getColor(Resources resources, int colorRes) {
        return 0;
    }
}
