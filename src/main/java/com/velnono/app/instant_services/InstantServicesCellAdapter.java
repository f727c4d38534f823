package com.velnono.app.instant_services;

import android.view.ViewGroup;

import fr.baloomba.recyclerview_helper.CellAdapter;
import fr.baloomba.recyclerview_helper.RecyclerCell;

/**
 * The instant-services list's CellAdapter: makes the holder of each cell's view type (the
 * full-screen header, text and form cells).
 */
// SKELETON: Instant services movies and web radio
public class InstantServicesCellAdapter extends CellAdapter {

    @Override
    public RecyclerCell.BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
