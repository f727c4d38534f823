package com.velnono.core.cell;

import fr.baloomba.recyclerview_helper.RecyclerCell;

/**
 * A transparent header one screen high, through which the view behind the list shows.
 */
// SKELETON: Instant services movies and web radio
public class HeaderFullScreenCell extends RecyclerCell {

    public HeaderFullScreenCell() {
        super();
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerCell.BaseHolder holder) {
    }
}
