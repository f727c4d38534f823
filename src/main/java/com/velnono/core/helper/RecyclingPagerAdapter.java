package com.velnono.core.helper;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A PagerAdapter whose pages are plain views that it recycles, as a ListView adapter does:
 * subclasses build or rebind a page in getView.
 */
// SKELETON: Vouchers
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return false;
    }

    /**
     * Returns the page view for the position, reusing convertView when it is not null.
     */
    public abstract View getView(int position, View convertView, ViewGroup container);
}
