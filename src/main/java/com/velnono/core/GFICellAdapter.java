package com.velnono.core;

import android.view.ViewGroup;

import com.velnono.core.cell.ExploreItemCell;
import com.velnono.core.cell.ExploreItemHeaderCell;
import com.velnono.core.cell.GalleryItemCell;
import com.velnono.core.cell.HotelItemCell;
import com.velnono.core.cell.SocialItemCell;
import com.velnono.core.cell.SocialSlotCell;
import com.velnono.core.cell.VoucherCell;

import fr.baloomba.recyclerview_helper.CellAdapter;
import fr.baloomba.recyclerview_helper.RecyclerCell;

/**
 * The app's CellAdapter: makes the holder of each cell's view type (ViewType: hotel, gallery,
 * social, voucher, explore cells and the detail cells), in a grid of two columns.
 */
public class GFICellAdapter extends CellAdapter {

    private static final String TAG = GFICellAdapter.class.getSimpleName();

    public GFICellAdapter() {
        super();
    }

    /**
     * Two columns: hotel section cells sit two by two under the full-row header and footer.
     */
    @Override
    public int getSpans() {
        return 2;
    }

    @Override
    public RecyclerCell.BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type a cell reports needs a case here. A new ViewType constant without one
        // fails when its first holder is made.
        switch (viewType) {
            case ViewType.CELL_HOTEL:
                return new HotelItemCell.ItemViewHolder(parent);
            case ViewType.CELL_GALLERY:
                return new GalleryItemCell.GalleryViewHolder(parent);
            case ViewType.CELL_SOCIAL:
                return new SocialItemCell.SocialViewHolder(parent);
            case ViewType.CELL_SOCIAL_SLOT:
                return new SocialSlotCell.SocialSlotViewHolder(parent);
            case ViewType.CELL_EXPLORE_HEADER:
                return new ExploreItemHeaderCell.ExploreHeaderViewHolder(parent);
            case ViewType.CELL_EXPLORE:
                return new ExploreItemCell.ExploreViewHolder(parent);
            case ViewType.CELL_VOUCHER:
                return new VoucherCell.VoucherViewHolder(parent);
            default:
                // An unknown type fails at once instead of returning no holder.
                throw new IllegalArgumentException("No holder for view type " + viewType);
        }
    }
}
