package com.velnono.core.helper;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A PagerAdapter whose pages are plain views that it recycles, as a ListView adapter does:
 * subclasses build or rebind a page in getView, and the views of the pages the pager drops are
 * handed back to it as convertView.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    /** Views of dropped pages, waiting to show another page. */
    private final Deque<View> mRecycledViews = new ArrayDeque<>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // poll gives null when nothing is recycled, so getView must then build a new view.
        View view = getView(position, mRecycledViews.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // push and poll both work on the head, so the most recently dropped view is reused first.
        mRecycledViews.push(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself, so identity is enough.
        return view == object;
    }

    /**
     * Returns the page view for the position, reusing convertView when it is not null.
     */
    public abstract View getView(int position, View convertView, ViewGroup container);
}
