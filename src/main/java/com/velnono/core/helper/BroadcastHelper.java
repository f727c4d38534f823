package com.velnono.core.helper;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.velnono.GFIApplication;

/**
 * Sends the app's local broadcasts: "GFIBackOnFragment" (a fragment claims the back presses of
 * its GFIFragmentActivity) and "GFIOnBackPressed" (a claimed back press).
 */
public class BroadcastHelper {

    private BroadcastHelper() {
    }

    /**
     * Tells the started GFIFragmentActivity whether back presses go to its fragment.
     */
    public static void sendBackOnFragmentActivated(boolean activated) {
        // The action and extra names must match what the receiving activity registers for, or the
        // broadcast reaches no one.
        Intent intent = new Intent("GFIBackOnFragment");
        intent.putExtra("backOnFragmentActivated", activated);
        // Local broadcasts stay inside the app process and are delivered asynchronously on the
        // main thread.
        LocalBroadcastManager.getInstance(GFIApplication.getInstance()).sendBroadcast(intent);
    }

    /**
     * Forwards a back press to the fragment that claimed it.
     */
    public static void sendOnBackPressed() {
        LocalBroadcastManager.getInstance(GFIApplication.getInstance()).sendBroadcast(new Intent("GFIOnBackPressed"));
    }
}
