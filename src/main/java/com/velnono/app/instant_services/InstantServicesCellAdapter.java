package com.velnono.app.instant_services;

import android.view.ViewGroup;

import com.velnono.core.cell.FormCell;
import com.velnono.core.cell.HeaderFullScreenCell;
import com.velnono.core.cell.TextCell;

import fr.baloomba.recyclerview_helper.CellAdapter;
import fr.baloomba.recyclerview_helper.RecyclerCell;

/**
 * The instant-services list's CellAdapter: makes the holder of each cell's view type (the
 * full-screen header, text and form cells). The header is transparent and, through the behind
 * view set on the adapter, lets taps reach the frame behind the list.
 */
public class InstantServicesCellAdapter extends CellAdapter {

    private static final String TAG = InstantServicesCellAdapter.class.getSimpleName();

    @Override
    public RecyclerCell.BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each case pairs a cell's VIEW_TYPE with its holder; a new cell type needs its own case
        // here.
        switch (viewType) {
            case HeaderFullScreenCell.VIEW_TYPE:
                return new HeaderFullScreenCell.HeaderViewHolder(parent);
            case TextCell.VIEW_TYPE:
                return new TextCell.TextViewHolder(parent);
            case FormCell.VIEW_TYPE:
                return new FormCell.FormViewHolder(parent);
            default:
                // A view type without a holder fails here at once rather than showing an empty
                // row.
                throw new IllegalArgumentException("Unknown view type " + viewType);
        }
    }
}
