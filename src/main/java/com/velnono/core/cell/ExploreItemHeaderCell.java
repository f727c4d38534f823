/*
 * Binds the header card of an explore list from one section, much like the regular explore cell.
 * It asks for an image sized to screen width and the template's header height in pixels, and loads
 * it with Glide into the dedicated header view or else the root view. It then sets the title and
 * the type icon. The layout comes from TemplateHelper, so the header and icon views may be absent
 * and are null-checked.
 */
package com.velnono.core.cell;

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

public class ExploreItemHeaderCell extends RecyclerCell {

    private static final String TAG = ExploreItemHeaderCell.class.getSimpleName();

    private ExploreSectionItem mSection;

    public ExploreItemHeaderCell(ExploreSectionItem section) {
        mSection = section;
    }

    @Override
    public int getViewType() {
        return ViewType.CELL_EXPLORE_HEADER;
    }

    @Override
    public void onBindViewHolder(RecyclerCell.BaseHolder holder) {
        if (holder instanceof ExploreHeaderViewHolder) {
            ExploreHeaderViewHolder exploreViewHolder = (ExploreHeaderViewHolder) holder;
            // The height is TemplateHelper's header image height in dp, converted to pixels and
            // rounded to an int for the URL.
            String url = ImageUtil.urlForSize(mSection.get_image(), DisplayUtil.getInstance().getScreenWidth(), Math.round(DisplayUtil.dpTopx(TemplateHelper.getExploreHeaderCellImageHeight(), holder.getContext())));

            if (exploreViewHolder.mExploreHeaderView != null) {
                Glide.with(holder.getContext()).load(url).into(exploreViewHolder.mExploreHeaderView);
            } else {
                Glide.with(holder.getContext()).load(url).into(exploreViewHolder.mImageView);
            }

            String title = mSection.getTitle();
            // Null titles show as empty text. txt_title itself must be present in every header
            // layout because it is not null-checked.
            exploreViewHolder.mTextView.setText(title != null ? title : "");

            if (exploreViewHolder.mIconImageView != null) {
                // Only sections with a type change the icon; otherwise the view keeps whatever it
                // already shows.
                if (mSection.get_type() != null) {
                    exploreViewHolder.mIconImageView.setImageResource(mSection.get_type().getIconRes(holder.getContext()));
                }
            }
        }
    }

    public static class ExploreHeaderViewHolder extends RecyclerCell.BaseHolder {
        private TextView mTextView;
        private ImageView mImageView;
        private ImageView mExploreHeaderView;
        private ImageView mIconImageView;

        public ExploreHeaderViewHolder(ViewGroup parent) {
            super(parent, TemplateHelper.getExploreHeaderCellLayoutId());
            mTextView = (TextView) getView().findViewById(R.id.txt_title);
            mImageView = (ImageView) getView().findViewById(R.id.root);
            mExploreHeaderView = (ImageView) getView().findViewById(R.id.cell_explore_header_view);
            mIconImageView = (ImageView) getView().findViewById(R.id.cell_explore_header_icon_image_view);
        }
    }


}
