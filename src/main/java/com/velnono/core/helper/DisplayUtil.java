package com.velnono.core.helper;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen sizes in pixels, read from the application context's display metrics (so they follow
 * rotation). GFIApplication calls init once at start.
 */
public class DisplayUtil {

    private static DisplayUtil sInstance;

    private final Context mContext;

    private DisplayUtil(Context context) {
        // The application context keeps this static instance from holding an activity, and its
        // metrics follow rotation.
        mContext = context.getApplicationContext();
    }

    /** Sets up the instance from the application context. */
    public static void init(Context context) {
        sInstance = new DisplayUtil(context);
    }

    /** Returns the instance set up by init. */
    public static DisplayUtil getInstance() {
        // Null until init has run.
        return sInstance;
    }

    private DisplayMetrics getMetrics() {
        return mContext.getResources().getDisplayMetrics();
    }

    /** The screen width in pixels. */
    public int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    /** The screen height in pixels. */
    public int getScreenHeight() {
        return getMetrics().heightPixels;
    }

    /** The screen height in pixels less the status bar's. */
    public int getScreenHeightWithNoStatusBar() {
        Resources resources = mContext.getResources();
        int statusBarHeight = 0;
        // Looked up by name in the platform's resources. When no such resource exists, the id is 0
        // and the full height is returned.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        return getScreenHeight() - statusBarHeight;
    }

    /** Converts density-independent pixels to pixels for the context's screen. */
    public static float dpTopx(float dp, Context context) {
        // Static, using the given context rather than the instance, so it works before init. For
        // example, 16dp at density 2.0 gives 32px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
