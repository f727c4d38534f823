/*
 * Turns a notification's ExtraBundle into something the system can launch. getContentIntent picks
 * a screen by the bundle's type and puts the item id into its extras. getNotificationPendingIntent
 * then wraps that Intent in an activity PendingIntent for use in a notification.
 */
package com.velnono.core.beacon;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.velnono.app.SplashActivity;
import com.velnono.app.city_guide.MsCityGuideDetailFragmentActivity;
import com.velnono.app.hotel.MsHotelDetailFragmentActivity;
import com.velnono.app.magazine.MagazineDetailFragmentActivity;
import com.velnono.core.helper.notifications.ExtraBundle;

public class GFINotificationHandler {

    private static final String TAG = GFINotificationHandler.class.getSimpleName();

    /**
     * The request code is taken from the bundle's type and item, so notifications for different
     * items keep their own PendingIntent; FLAG_UPDATE_CURRENT only refreshes one for the same item.
     */
    public static PendingIntent getNotificationPendingIntent(Context context, ExtraBundle bundle) {
        int requestCode = (bundle.getType() + ":" + bundle.getItemID()).hashCode();
        return PendingIntent.getActivity(context, requestCode, getContentIntent(context, bundle), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static Intent getContentIntent(Context context, ExtraBundle bundle) {
        Intent intent = null;
        // Switching on a null type throws NullPointerException, and a type matching none of the
        // cases leaves the Intent null, which is then returned as is.
        switch (bundle.getType()) {
            case SIMPLE:
                intent = new Intent(context, SplashActivity.class);
                break;
            case TODAY:
                intent = new Intent(context, MagazineDetailFragmentActivity.class);
                intent.putExtra("PARAM_ID", bundle.getItemID());
                break;
            case EXPLORE:
                intent = new Intent(context, MsCityGuideDetailFragmentActivity.class);
                intent.putExtra("PARAM_ID", bundle.getItemID());
                intent.putExtra("PARAM_OUTSIDE_ACCESS", true);
                break;
            case HOTEL:
                intent = new Intent(context, MsHotelDetailFragmentActivity.class);
                // The hotel screen is given its id under PARAM_ITEM_ID, while the magazine and
                // city guide screens get it under PARAM_ID. Both city guide and hotel also receive
                // PARAM_OUTSIDE_ACCESS set to true.
                intent.putExtra("PARAM_ITEM_ID", bundle.getItemID());
                intent.putExtra("PARAM_OUTSIDE_ACCESS", true);
                break;
            case URL:
                String url = bundle.getUrlStr().replace("webgfi", "http");
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                break;
        }
        Log.d(TAG, "bundle.getType():" + bundle.getType());
        return intent;
    }
}
