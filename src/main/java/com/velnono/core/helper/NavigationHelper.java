package com.velnono.core.helper;

import android.app.Activity;
import android.util.Log;

import com.velnono.core.beacon.GFINotificationHandler;
import com.velnono.core.helper.notifications.ExtraBundle;

import java.util.Locale;

/**
 * Opens what a push trigger points to: a hotel item, a place, a today item or a URL.
 */
public class NavigationHelper {

    private static final String TAG = NavigationHelper.class.getSimpleName();

    private NavigationHelper() {
    }

    /**
     * Opens the target of a push trigger as a notification of the same kind opens it: type
     * "hotel", "explore" or "today" with the item id as attachment, or "url" with the URL.
     */
    public static void openPushTriggers(Activity activity, String type, String attachment) {
        ExtraBundle.ExtraBundleType bundleType;
        try {
            // Locale.US keeps the upper-casing fixed. Under a locale such as Turkish, "i" would
            // become a dotted capital and match no constant.
            bundleType = ExtraBundle.ExtraBundleType.valueOf(type.toUpperCase(Locale.US));
        } catch (IllegalArgumentException | NullPointerException e) {
            Log.e(TAG, "Unknown push trigger type: " + type);
            return;
        }
        // A URL trigger passes the attachment as the URL, every other type as the item id.
        ExtraBundle bundle = bundleType == ExtraBundle.ExtraBundleType.URL
                ? new ExtraBundle(bundleType, null, attachment)
                : new ExtraBundle(bundleType, attachment, null);
        activity.startActivity(GFINotificationHandler.getContentIntent(activity, bundle));
    }
}
