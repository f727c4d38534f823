package com.velnono.core.cell;

import android.view.ViewGroup;

import com.velnono.R;
import com.velnono.core.helper.DisplayUtil;

import fr.baloomba.recyclerview_helper.RecyclerCell;

/**
 * A transparent header one screen high, through which the view behind the list shows.
 */
public class HeaderFullScreenCell extends RecyclerCell {

    private static final String TAG = HeaderFullScreenCell.class.getSimpleName();

    /**
     * Must differ from the view types of the other cells in the same list.
     */
    public static final int VIEW_TYPE = 40;

    public HeaderFullScreenCell() {
        super();
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerCell.BaseHolder holder) {
        // As high as the screen below the status bar, the height the order button scrolls by.
        ViewGroup.LayoutParams params = holder.getView().getLayoutParams();
        params.height = DisplayUtil.getInstance().getScreenHeightWithNoStatusBar();
        // setLayoutParams is needed for the changed height to be laid out again.
        holder.getView().setLayoutParams(params);
    }

    public static class HeaderViewHolder extends RecyclerCell.BaseHolder {

        public HeaderViewHolder(ViewGroup parent) {
            super(parent, R.layout.cell_header_full_screen);
        }
    }
}
