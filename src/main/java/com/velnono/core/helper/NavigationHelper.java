package com.velnono.core.helper;

import android.app.Activity;

/**
 * Opens what a push trigger points to: a hotel item, a place, a today item or a URL.
 */
// SKELETON: Push triggers and rich pages
public class NavigationHelper {

    private NavigationHelper() {
    }

    /**
     * Opens the target of a push trigger of the given type and attachment.
     */
    public static void openPushTriggers(Activity activity, String type, String attachment) {
    }
}
