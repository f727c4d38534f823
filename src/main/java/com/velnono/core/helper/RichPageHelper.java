package com.velnono.core.helper;

import android.support.v4.app.FragmentManager;

import com.velnono.core.model.PushTriggers;

/**
 * Shows the rich page of a push trigger.
 */
// SKELETON: Push triggers and rich pages
public class RichPageHelper {

    private RichPageHelper() {
    }

    /**
     * Shows the rich page of the trigger, in the dialog its template names.
     */
    public static void displayRichPage(FragmentManager fragmentManager, PushTriggers pushTriggers) {
    }
}
