package com.velnono.core.helper;

/**
 * Sends the app's local broadcasts: "GFIBackOnFragment" (a fragment claims the back presses of
 * its GFIFragmentActivity) and "GFIOnBackPressed" (a claimed back press).
 */
// SKELETON: Today magazine
public class BroadcastHelper {

    private BroadcastHelper() {
    }

    /**
     * Tells the started GFIFragmentActivity whether back presses go to its fragment.
     */
    public static void sendBackOnFragmentActivated(boolean activated) {
    }

    /**
     * Forwards a back press to the fragment that claimed it.
     */
    public static void sendOnBackPressed() {
    }
}
