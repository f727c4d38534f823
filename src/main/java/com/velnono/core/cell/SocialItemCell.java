package com.velnono.core.cell;

import fr.baloomba.recyclerview_helper.RecyclerCell;

/**
 * The hotel section's footer: a row of SocialSlotCells, one per contact or social slot that has
 * a link.
 */
// SKELETON: Hotel section
public class SocialItemCell extends RecyclerCell {

    public SocialItemCell() {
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
