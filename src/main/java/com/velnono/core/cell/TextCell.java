package com.velnono.core.cell;

import fr.baloomba.recyclerview_helper.RecyclerCell;

/**
 * A cell showing one block of text.
 */
// SKELETON: Instant services movies and web radio
public class TextCell extends RecyclerCell {

    public TextCell(String text) {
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
