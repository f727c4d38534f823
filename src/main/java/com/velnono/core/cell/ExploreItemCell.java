/*
 * Binds one explore section into a card whose layout is chosen by TemplateHelper, so the image,
 * icon and border views vary between templates and each optional one is null-checked. The image
 * URL is requested at screen width and at the template's image height, converted from dp to pixels
 * and rounded. Glide then loads it into whichever image view the layout has, and the title and the
 * icon for the section type follow.
 */
package com.velnono.core.cell;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velnono.R;
import com.velnono.core.ViewType;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.TemplateHelper;
import com.velnono.core.model.ExploreSectionItem;

import fr.baloomba.recyclerview_helper.RecyclerCell;

public class ExploreItemCell extends RecyclerCell {

    private static final String TAG = ExploreItemCell.class.getSimpleName();

    private ExploreSectionItem mSection;

    public ExploreItemCell(ExploreSectionItem section) {
        mSection = section;
    }

    @Override
    public int getViewType() {
        return ViewType.CELL_EXPLORE;
    }

    @Override
    public void onBindViewHolder(RecyclerCell.BaseHolder holder) {
        if (holder instanceof ExploreViewHolder) {
            ExploreViewHolder exploreViewHolder = (ExploreViewHolder) holder;

            String url = ImageUtil.urlForSize(mSection.get_image(), DisplayUtil.getInstance().getScreenWidth(), Math.round(DisplayUtil.dpTopx(TemplateHelper.getExploreCellImageHeight(), holder.getContext())));

            // Layouts with a cell_explore_view get the picture there, and the rest fall back to
            // the root image view.
            if (exploreViewHolder.mCellExploreView != null) {
                Glide.with(holder.getContext()).load(url).into(exploreViewHolder.mCellExploreView);
            } else {
                Glide.with(holder.getContext()).load(url).into(exploreViewHolder.mImageView);
            }

            String title = mSection.getTitle();
            // A missing title shows as empty text. txt_title is used without a null check, so
            // every explore layout must contain it.
            exploreViewHolder.mTextView.setText(title != null ? title : "");
            if (TemplateHelper.hasGridBorder()) {
                if (exploreViewHolder.mTopBorder != null) {
                    exploreViewHolder.mTopBorder.setVisibility(View.VISIBLE);
                }
            }

            if (exploreViewHolder.mIconImageView != null) {
                if (mSection.get_type() != null) {
                    exploreViewHolder.mIconImageView.setImageResource(mSection.get_type().getIconRes(holder.getContext()));
                } else {
                    // Clearing the icon stops a reused holder from showing the icon of the section
                    // it was bound to before.
                    exploreViewHolder.mIconImageView.setImageDrawable(null);
                }
            }
        }
    }

    public static class ExploreViewHolder extends RecyclerCell.BaseHolder {
        private TextView mTextView;
        private ImageView mImageView;
        private ImageView mCellExploreView;
        private ImageView mIconImageView;
        private View mTopBorder;

        /**
         * findViewById returns null for ids the chosen layout lacks, which is why bind null-checks
         * these fields.
         */
        public ExploreViewHolder(ViewGroup parent) {
            super(parent, TemplateHelper.getExploreCellLayoutId());
            mTextView = (TextView) getView().findViewById(R.id.txt_title);
            mImageView = (ImageView) getView().findViewById(R.id.root);
            mCellExploreView = (ImageView) getView().findViewById(R.id.cell_explore_view);
            mIconImageView = (ImageView) getView().findViewById(R.id.cell_explore_icon_image_view);
            mTopBorder = getView().findViewById(R.id.cell_explore_top_border);
        }
    }


}
