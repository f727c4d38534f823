/*
 * Presents the current hotel's images in a grid that acts as endless. getCount reports
 * Integer.MAX_VALUE, and each position wraps onto the image list by modulo. The images are read
 * from DataManager in the constructor, so the hotel data must be loaded by then and hold at least
 * one image. Each cell is square, with its side equal to the screen width divided by the grid's
 * column count.
 */
package com.velnono.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velnono.R;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.CaptionImage;

import java.util.ArrayList;

public class GridImageAdapter extends BaseAdapter {

    private static final String TAG = GridImageAdapter.class.getSimpleName();
    /**
     * Static, so it is shared by all instances and replaced by each constructor call.
     */
    private static LayoutInflater sInflater;
    private ArrayList<CaptionImage> mData;

    public static final int HALF_MAX_VALUE = Integer.MAX_VALUE / 2;
    public final int MIDDLE;

    public GridImageAdapter(Context context) {
        sInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mData = DataManager.getInstance().getHotel().getImages();
        // MIDDLE is the largest multiple of the image count that does not exceed half of
        // Integer.MAX_VALUE, so a grid placed there starts on the first image with room to scroll
        // both ways. For example, with 5 images, 1073741823 % 5 = 3, giving 1073741820. The modulo
        // divides by the list size, so the list must not be empty.
        MIDDLE = HALF_MAX_VALUE - HALF_MAX_VALUE % mData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = sInflater.inflate(R.layout.grid_image_adapter_layout, parent, false);

            holder = new ViewHolder();
            holder.bottomDivider = convertView.findViewById(R.id.grid_image_adapter_bottom_divider);
            holder.leftDivider = convertView.findViewById(R.id.grid_image_adapter_left_divider);
            holder.rightDivider = convertView.findViewById(R.id.grid_image_adapter_right_divider);
            holder.imageView = (ImageView) convertView.findViewById(R.id.grid_item_image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CaptionImage image = mData.get(position % mData.size());
        // The side is the screen width over the column count, for example 1080 / 2 = 540, and the
        // height equals it to keep cells square. The parent must be a GridView for this cast.
        int width = DisplayUtil.getInstance().getScreenWidth() / ((GridView) parent).getNumColumns();
        int height = width;

        String imageUrl = ImageUtil.urlForSize(image.getId(), width, height);
        Glide.with(parent.getContext())
                .load(imageUrl)
                .into(holder.imageView);
        convertView.setLayoutParams(new AbsListView.LayoutParams(width, height));
        // Even positions show the right divider and odd positions show the left one; the bottom
        // divider is not changed here.
        holder.rightDivider.setVisibility(position % 2 == 0 ? View.VISIBLE : View.GONE);
        holder.leftDivider.setVisibility(position % 2 != 0 ? View.VISIBLE : View.GONE);

        return convertView;
    }

    @Override
    public int getCount() {
        return mData != null ? Integer.MAX_VALUE : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position % mData.size()) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the number of distinct images, unlike getCount, which reports the looping size.
     */
    public int getRealCount() {
        return mData != null ? mData.size() : 0;
    }

    static class ViewHolder {
        ImageView imageView;
        View bottomDivider;
        View leftDivider;
        View rightDivider;
    }
}
