package com.velnono.core.helper;

/**
 * Runs work on the main thread.
 */
// SKELETON: Today magazine
public class UIHelper {

    private UIHelper() {
    }

    /**
     * Runs the runnable on the main thread after the delay, in milliseconds.
     */
    public static void delayOnUiThread(Runnable runnable, long delayMillis) {
    }
}
