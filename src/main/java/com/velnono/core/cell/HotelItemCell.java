/*
 * Binds one hotel section into a grid tile whose layout is picked by TemplateHelper. It loads an
 * image sized to screen width by 170 dp and sets the title. It then decides which edge borders to
 * show from the tile's adapter position and the adapter's span count. With grid borders on, all
 * four edges can be drawn; otherwise, when the app design defines a border colour, only top and
 * bottom are. Every border shown is painted with TemplateHelper's grid border colour.
 */
package com.velnono.core.cell;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velnono.R;
import com.velnono.core.ViewType;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.TemplateHelper;
import com.velnono.core.model.Section;

import fr.baloomba.recyclerview_helper.RecyclerCell;

public class HotelItemCell extends RecyclerCell {

    private static final String TAG = HotelItemCell.class.getSimpleName();

    private Section mSection;

    public HotelItemCell(Section section) {
        mSection = section;
    }

    @Override
    public int getViewType() {
        return ViewType.CELL_HOTEL;
    }

    @Override
    public void onBindViewHolder(RecyclerCell.BaseHolder holder) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            // The height is 170 dp converted to pixels and rounded, so the image is requested at
            // screen width and that pixel height.
            String url = ImageUtil.urlForSize(mSection.getImagePath(), DisplayUtil.getInstance().getScreenWidth(), Math.round(DisplayUtil.dpTopx(170, holder.getContext())));

            Glide.with(holder.getContext()).load(url).into(itemViewHolder.mImageView);

            String title = mSection.getTitle();
            itemViewHolder.mTextView.setText(title != null ? title : "");

            // The cell's own index in the adapter drives the row and column checks below.
            int position = holder.getAdapter().getPositionFor(this);

            if (TemplateHelper.hasGridBorder()) {
                if (itemViewHolder.mLeftBorder != null) {

                    // The left border is hidden where the position leaves remainder 1 when divided
                    // by the span count. With 2 spans, positions 1, 3 and 5 have none while 0, 2
                    // and 4 do; with 3 spans, positions 1 and 4 are hidden.
                    if (position % holder.getAdapter().getSpans() != 1) {
                        itemViewHolder.mLeftBorder.setVisibility(View.VISIBLE);
                    } else {
                        itemViewHolder.mLeftBorder.setVisibility(View.GONE);
                    }

                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // read, so the template colour must be in a form such as #RRGGBB.
                    itemViewHolder.mLeftBorder.setBackgroundColor(Color.parseColor(TemplateHelper.getGridBorderColor()));
                }

                if (itemViewHolder.mTopBorder != null) {
                    // Only positions below the span count get a top border, so with 3 spans only
                    // positions 0, 1 and 2 draw one.
                    if (position < (holder.getAdapter().getSpans())) {
                        itemViewHolder.mTopBorder.setVisibility(View.VISIBLE);
                    } else {
                        itemViewHolder.mTopBorder.setVisibility(View.GONE);
                    }

                    itemViewHolder.mTopBorder.setBackgroundColor(Color.parseColor(TemplateHelper.getGridBorderColor()));
                }

                // Right and bottom borders are shown on every tile whose layout has them.
                if (itemViewHolder.mRightBorder != null) {
                    itemViewHolder.mRightBorder.setVisibility(View.VISIBLE);
                    itemViewHolder.mRightBorder.setBackgroundColor(Color.parseColor(TemplateHelper.getGridBorderColor()));
                }

                if (itemViewHolder.mBottomBorder != null) {
                    itemViewHolder.mBottomBorder.setVisibility(View.VISIBLE);
                    itemViewHolder.mBottomBorder.setBackgroundColor(Color.parseColor(TemplateHelper.getGridBorderColor()));
                }

            } else {
                // Without grid borders, only a design border colour turns borders on, and the left
                // and right views are left untouched in this branch.
                if (DataManager.getInstance().getApp().getDesign() != null && DataManager.getInstance().getApp().getDesign().getBorderColor() != null) {

                    if (itemViewHolder.mTopBorder != null) {
                        if (position < (holder.getAdapter().getSpans())) {
                            itemViewHolder.mTopBorder.setVisibility(View.VISIBLE);
                        } else {
                            itemViewHolder.mTopBorder.setVisibility(View.GONE);
                        }

                        itemViewHolder.mTopBorder.setBackgroundColor(Color.parseColor(TemplateHelper.getGridBorderColor()));
                    }

                    if (itemViewHolder.mBottomBorder != null) {
                        itemViewHolder.mBottomBorder.setVisibility(View.VISIBLE);
                        itemViewHolder.mBottomBorder.setBackgroundColor(Color.parseColor(TemplateHelper.getGridBorderColor()));
                    }
                }
            }

        }
    }

    public static class ItemViewHolder extends RecyclerCell.BaseHolder {
        private TextView mTextView;
        private ImageView mImageView;
        private View mLeftBorder;
        private View mTopBorder;
        private View mRightBorder;
        private View mBottomBorder;

        public ItemViewHolder(ViewGroup parent) {
            super(parent, TemplateHelper.getHotelItemCellLayoutId());
            mTextView = (TextView) getView().findViewById(R.id.cell_item_text_view);
            mImageView = (ImageView) getView().findViewById(R.id.cell_item_image_view);
            mLeftBorder = getView().findViewById(R.id.cell_item_border_left);
            mTopBorder = getView().findViewById(R.id.cell_item_border_top);
            mRightBorder = getView().findViewById(R.id.cell_item_border_right);
            mBottomBorder = getView().findViewById(R.id.cell_item_border_bottom);
        }
    }


}
