package com.velnono.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The hotel button over the gallery: the hotel's name and a description line.
 */
// SKELETON: Hotel section
public class HomeViewButtonControl extends RelativeLayout {

    public HomeViewButtonControl(Context context) {
        super(context);
    }

    public HomeViewButtonControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the button's main text.
     */
    public void setText(String text) {
    }

    /**
     * Shows the description line.
     */
    public void setDescription(String description) {
    }
}
