package com.velnono.core.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.viewpagerindicator.IconPageIndicator;

/**
 * viewpagerindicator's IconPageIndicator, showing the adapter's getIconDrawable as each page's
 * icon when the pager's adapter is a GFIIconPagerAdapter (the icon views take the selected state
 * of their page, so a StateListDrawable marks the current page).
 */
public class GFIIconPageIndicator extends IconPageIndicator {

    private ViewPager mViewPager;

    public GFIIconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Kept before super, which builds the icons through notifyDataSetChanged.
        mViewPager = view;
        super.setViewPager(view);
    }

    @Override
    public void notifyDataSetChanged() {
        // super first rebuilds the icon views from getIconResId. For a GFIIconPagerAdapter, the
        // drawables below then replace those icons.
        super.notifyDataSetChanged();
        // With any other adapter, or before setViewPager, the resource icons set by super stay.
        if (mViewPager != null && mViewPager.getAdapter() instanceof GFIIconPagerAdapter) {
            GFIIconPagerAdapter adapter = (GFIIconPagerAdapter) mViewPager.getAdapter();
            // The icons sit in the indicator's first child, one ImageView per page, in page order.
            ViewGroup icons = (ViewGroup) getChildAt(0);
            for (int i = 0; i < icons.getChildCount(); i++) {
                ((ImageView) icons.getChildAt(i)).setImageDrawable(adapter.getIconDrawable(i));
            }
        }
    }
}
