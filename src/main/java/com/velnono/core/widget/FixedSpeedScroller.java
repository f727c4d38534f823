package com.velnono.core.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller, put in a ViewPager by reflection, that scrolls its pages in a fixed time.
 */
// SKELETON: Hotel section
public class FixedSpeedScroller extends Scroller {

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * Sets how long, in milliseconds, every page scroll takes.
     */
    public void setFixedDuration(int duration) {
    }
}
