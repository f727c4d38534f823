package com.velnono.core.widget;

import android.graphics.drawable.Drawable;

/**
 * A pager adapter that gives a page indicator the icon of each page.
 */
// SKELETON: Side-menu home and Get started
public interface GFIIconPagerAdapter {

    /**
     * Returns the icon resource of the page's indicator.
     */
    int getIconResId(int index);

    /**
     * Returns the icon drawable of the page's indicator.
     */
    Drawable getIconDrawable(int index);
}
