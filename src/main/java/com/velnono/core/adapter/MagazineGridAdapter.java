/*
 * Binds today items into grid cells that are half the screen each way. Each cell shows the title,
 * an underlined category label and an image requested at the cell size, and a tap opens the
 * magazine detail screen for that item. Category titles are looked up through DataManager by the
 * item's category id. The list passed to the constructor is read by reference. Views are reused
 * through a holder in the tag, and each bind replaces the click listener and the border
 * visibility, so a reused cell keeps no state from its previous item.
 */
package com.velnono.core.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.velnono.app.magazine.MagazineDetailFragmentActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.TemplateHelper;
import com.velnono.core.model.TodayCategory;
import com.velnono.core.model.TodayItem;

import java.util.ArrayList;

public class MagazineGridAdapter extends BaseAdapter {

    @SuppressWarnings("unused")
    private static final String TAG = MagazineGridAdapter.class.getSimpleName();

    private LayoutInflater mInflater;
    /**
     * Computed once in the constructor, so a later change in screen size is not picked up. These
     * values size both the cell layout and the image request.
     */
    private final int width;
    private final int height;

    private Context mContext;
    private ArrayList<TodayItem> mData;

    public MagazineGridAdapter(Context context, ArrayList<TodayItem> data) {
        this.mInflater = LayoutInflater.from(context);
        mContext = context;
        mData = data;

        width = DisplayUtil.getInstance().getScreenWidth() / 2;
        height = DisplayUtil.getInstance().getScreenHeightWithNoStatusBar() / 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(TemplateHelper.getGridLayoutId(), parent, false);
            convertView.setLayoutParams(new AbsListView.LayoutParams(width, height));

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

        final TodayItem todayItem = mData.get(position);
        holder.titleTextView.setText(todayItem.getTitle());

        TodayCategory category = DataManager.getInstance().getTodayCategoryById(todayItem.getCategoryId());
        // An unknown category gives null; the label then shows the localized string found under
        // the key homeTodayButton.
        String categoryTitle = category != null ? category.getTitle() : null;

        // The template layout may have no label view, so this step is skipped when findViewById
        // returned null.
        if (holder.categoryTitleTextView != null) {
            holder.categoryTitleTextView.setText(categoryTitle == null ? GFIStringUtil.GFIgetString(
                    "homeTodayButton") : categoryTitle);
            holder.categoryTitleTextView.setPaintFlags(holder.titleTextView.getPaintFlags()
                    | Paint.UNDERLINE_TEXT_FLAG);
        }

        String imageUrl = ImageUtil.urlForSize(todayItem.getImage(), width, height);
        Glide.with(mContext)
                .load(imageUrl)
                .into(holder.imageView);

        // A new listener is set on each bind and captures the final todayItem, so a tap opens the
        // item now shown rather than the one first bound to this view. The item's id is sent under
        // the PARAM_ID key.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, MagazineDetailFragmentActivity.class);
                i.putExtra("PARAM_ID", todayItem.getId());
                mContext.startActivity(i);
            }
        });

        // With borders enabled, only positions 0 and 1 get a bottom border and only positions 0
        // and 2 a right border, which forms the inner lines of the first two-by-two block. All
        // other positions hide them.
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
        // Returns zero when the constructor was given null.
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

    static class ViewHolder {
        TextView titleTextView;
        TextView categoryTitleTextView;
        ImageView imageView;
        View bottomBorder;
        View rightBorder;
    }
}
