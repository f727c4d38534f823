/*
 * Feeds a grid of explore objects, where each cell is half the screen width by half the height
 * below the status bar. Each cell shows the object's name, its section title underlined when the
 * layout has that label, and a background image requested at the cell's own size. setData must
 * supply the list before the grid can show anything; until then the count is zero. Cells are
 * reused through a holder kept in the view's tag, and each bind sets the title, image and both
 * borders again.
 */
package com.velnono.core.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velnono.R;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.TemplateHelper;
import com.velnono.core.model.ExploreObject;
import com.velnono.core.model.ExploreSectionItem;

import java.util.ArrayList;

public class ExploreGridAdapter extends BaseAdapter {
    @SuppressWarnings("unused")
    private static final String TAG = ExploreGridAdapter.class.getSimpleName();

    private LayoutInflater mInflater;

    private ArrayList<? extends ExploreObject> mData;

    public ExploreGridAdapter(Context context) {
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Halving each side gives a two-by-two cell; for example, a 1080 by 1920 area without the
        // status bar yields 540 by 960. The same numbers size the cell and the image URL, so the
        // downloaded image matches the cell.
        int squareWidth = DisplayUtil.getInstance().getScreenWidth() / 2;
        int squareHeight = DisplayUtil.getInstance().getScreenHeightWithNoStatusBar() / 2;

        if (convertView == null) {
            convertView = mInflater.inflate(TemplateHelper.getGridLayoutId(), parent, false);
            // Layout params are set only when the view is inflated, so a reused view keeps the
            // size from its first bind.
            convertView.setLayoutParams(new AbsListView.LayoutParams(squareWidth, squareHeight));

            holder = new ViewHolder();
            holder.titleTextView = (TextView) convertView
                    .findViewById(R.id.textTitle);
            holder.categoryTitleTextView = (TextView) convertView
                    .findViewById(R.id.textAboveTitle);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.imageBackground);
            holder.bottomBorder = convertView
                    .findViewById(R.id.ms_city_detail_thumbnail_bottom_border);
            holder.rightBorder = convertView
                    .findViewById(R.id.ms_city_detail_thumbnail_right_border);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ExploreObject exploreObject = mData.get(position);
        holder.titleTextView.setText(exploreObject.getName());

        // The grid layout comes from TemplateHelper and may lack the label view, in which case
        // findViewById returns null and the label step is skipped.
        if (holder.categoryTitleTextView != null) {
            ExploreSectionItem category = DataManager.getInstance().getExploreSectionItemByType(exploreObject.getCategory());

            // With no matching section the label is cleared, so a recycled cell shows no stale text.
            holder.categoryTitleTextView.setText(category != null ? category.getTitle() : "");
            // The flags are copied from the title view with underline added, so they are rebuilt
            // from the title on each bind.
            holder.categoryTitleTextView.setPaintFlags(holder.titleTextView.getPaintFlags()
                    | Paint.UNDERLINE_TEXT_FLAG);
        }

        String imageUrl = ImageUtil.urlForSize(exploreObject.getImage(), squareWidth, squareHeight);
        Glide.with(parent.getContext())
                .load(imageUrl)
                .into(holder.imageView);

        // With borders enabled, positions 0 and 1 get a bottom border and positions 0 and 2 a
        // right border, which draws the inner lines of the top-left two-by-two block. Every other
        // position hides them, so a reused view loses borders it had before.
        if (TemplateHelper.hasGridBorder() && (position == 0 || position == 1)) {
            holder.bottomBorder.setVisibility(View.VISIBLE);
        } else {
            holder.bottomBorder.setVisibility(View.GONE);
        }

        if (TemplateHelper.hasGridBorder() && (position == 0 || position == 2)) {
            holder.rightBorder.setVisibility(View.VISIBLE);
        } else {
            holder.rightBorder.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // Returns zero until setData has been called, so the grid shows nothing rather than
        // reading a null list.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Stores the list by reference and does not call notifyDataSetChanged, so a grid already on
     * screen needs that call to redraw.
     */
    public void setData(ArrayList<? extends ExploreObject> data) {
        this.mData = data;
    }

    static class ViewHolder {
        TextView titleTextView;
        TextView categoryTitleTextView;
        ImageView imageView;
        View bottomBorder;
        View rightBorder;
    }
}
