package com.velnono.core.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class UIHelper {

    private UIHelper() {
    }

    /**
     * Runs the runnable on the main thread after the delay, in milliseconds.
     */
    public static void delayOnUiThread(Runnable runnable, long delayMillis) {
        // Bound to the main looper, so it may be called from any thread. The Handler is not
        // returned, so the post cannot be cancelled.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
