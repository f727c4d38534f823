package com.velnono.core;

import android.view.ViewGroup;

import fr.baloomba.recyclerview_helper.CellAdapter;
import fr.baloomba.recyclerview_helper.RecyclerCell;

/**
 * The app's CellAdapter: makes the holder of each cell's view type (ViewType: hotel, gallery,
 * social, voucher, explore cells and the detail cells).
 */
// SKELETON: Hotel section
public class GFICellAdapter extends CellAdapter {

    public GFICellAdapter() {
        super();
    }

    @Override
    public RecyclerCell.BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
