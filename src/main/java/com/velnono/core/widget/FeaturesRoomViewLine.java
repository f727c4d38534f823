package com.velnono.core.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * One line of a room's feature list.
 */
// SKELETON: Hotel item details
public class FeaturesRoomViewLine extends LinearLayout {

    public FeaturesRoomViewLine(Context context) {
        super(context);
    }

    /**
     * Shows the feature text.
     */
    public void setContent(String feature) {
    }
}
