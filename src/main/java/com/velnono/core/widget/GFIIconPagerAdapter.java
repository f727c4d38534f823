package com.velnono.core.widget;

import android.graphics.drawable.Drawable;

import com.viewpagerindicator.IconPagerAdapter;

/**
 * A pager adapter that gives a page indicator the icon of each page, as a resource
 * (IconPagerAdapter.getIconResId) or as a drawable, which GFIIconPageIndicator shows.
 */
public interface GFIIconPagerAdapter extends IconPagerAdapter {

    /**
     * Returns the icon drawable of the page's indicator.
     */
    Drawable getIconDrawable(int index);
}
