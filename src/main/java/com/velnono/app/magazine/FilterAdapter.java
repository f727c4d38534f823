package com.velnono.app.magazine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velnono.core.model.TodayCategory;

import java.util.ArrayList;

/**
 * Grid adapter of the Today category filters: one cell per category, showing whether it is active.
 */
// SKELETON: Today magazine
public class FilterAdapter extends BaseAdapter {

    public FilterAdapter(Context context) {
    }

    /**
     * Sets the categories to show.
     */
    public void setData(ArrayList<TodayCategory> categories) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
