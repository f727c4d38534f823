/*
 * Feeds a grid of category filter cells from a list handed over through setData. getCount reports
 * zero until a list is set, and getView reuses recycled cells. Each cell is filled with the
 * category's title and colour swatch, and is dimmed when the category is not activated.
 */
package com.velnono.app.magazine;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.model.TodayCategory;

import java.util.ArrayList;

/**
 * Grid adapter of the Today category filters: one cell per category, showing whether it is active.
 */
public class FilterAdapter extends BaseAdapter {

    private static final String TAG = FilterAdapter.class.getSimpleName();
    /** Alpha of the cell of a category that is not active. */
    private static final float INACTIVE_ALPHA = 0.35f;

    private final LayoutInflater mInflater;
    /**
     * Holds the caller's list by reference, with no copy, and stays null until setData is called.
     */
    private ArrayList<TodayCategory> mCategories;

    public FilterAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Sets the categories to show.
     */
    public void setData(ArrayList<TodayCategory> categories) {
        mCategories = categories;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells and never asks getItem or
        // getView for a position.
        return mCategories != null ? mCategories.size() : 0;
    }

    @Override
    public TodayCategory getItem(int position) {
        return mCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell comes back through convertView and is only refilled, so every property
        // set below must be set on every call.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cell_magazine_filter, parent, false);
        }
        TodayCategory category = getItem(position);
        ((TextView) convertView.findViewById(R.id.cell_magazine_filter_text_view)).setText(category.getTitle());
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on any other string.
        convertView.findViewById(R.id.cell_magazine_filter_color_view).setBackgroundColor(Color.parseColor(category.getColor()));
        // The alpha is set in both cases because a recycled cell keeps the alpha it had for its
        // previous category.
        convertView.setAlpha(category.isActivated() ? 1f : INACTIVE_ALPHA);
        return convertView;
    }
}
