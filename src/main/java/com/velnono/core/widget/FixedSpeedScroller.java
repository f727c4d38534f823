package com.velnono.core.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller, put in a ViewPager by reflection, that scrolls its pages in a fixed time (800 ms
 * until setFixedDuration says otherwise) whatever the distance or the duration asked.
 */
public class FixedSpeedScroller extends Scroller {

    private int mDuration = 800;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Both overloads pass mDuration, so the duration ViewPager derives from the scroll
        // distance is ignored.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    /**
     * Sets how long, in milliseconds, every page scroll takes.
     */
    public void setFixedDuration(int duration) {
        // Only scrolls started after this call use the new duration, since startScroll reads
        // mDuration each time.
        mDuration = duration;
    }
}
