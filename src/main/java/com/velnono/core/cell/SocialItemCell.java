package com.velnono.core.cell;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.velnono.R;
import com.velnono.core.GFICellAdapter;
import com.velnono.core.ViewType;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.App;
import com.velnono.core.model.Hotel;
import com.velnono.core.model.SlotType;
import com.velnono.core.model.SocialSlot;

import fr.baloomba.recyclerview_helper.CellAdapter;
import fr.baloomba.recyclerview_helper.CellList;
import fr.baloomba.recyclerview_helper.RecyclerCell;

import java.util.ArrayList;

/**
 * The hotel section's footer: a row of SocialSlotCells, one per contact or social slot that has
 * a link (the hotel's phone, address position and e-mail, then the app's social networks). A tap
 * on a slot is passed on to this cell's adapter with the slot's click code (ViewType.SOCIAL_*).
 */
public class SocialItemCell extends RecyclerCell {

    private static final String TAG = SocialItemCell.class.getSimpleName();

    private ArrayList<SocialSlot> mSlots = new ArrayList<>();

    /**
     * The hotel, its address and the app are read when the cell is built, so they must not be null
     * by then. Later changes to them don't reach an existing cell.
     */
    public SocialItemCell() {
        super();
        Hotel hotel = DataManager.getInstance().getHotel();
        App app = DataManager.getInstance().getApp();
        // The order of these calls is the order of the slots in the row.
        addSlot(SlotType.PHONE, hasText(hotel.getPhone()));
        addSlot(SlotType.LOCATE, hotel.getAddress().getLatLng() != null);
        addSlot(SlotType.MAIL, hasText(hotel.getEmail()));
        addSlot(SlotType.FACEBOOK, hasText(app.getFacebookId()));
        addSlot(SlotType.TRIPADVISOR, hasText(app.getTripAdvisorURL()));
        addSlot(SlotType.PINTEREST, hasText(app.getPinterestURL()));
        addSlot(SlotType.GOOGLEPLUS, hasText(app.getGoogleplusURL()));
        addSlot(SlotType.TWITTER, hasText(app.getTwitterId()));
        addSlot(SlotType.INSTAGRAM, hasText(app.getInstagramURL()));
        addSlot(SlotType.LINKEDIN, hasText(app.getLinkedinURL()));
        addSlot(SlotType.KAKAO, hasText(app.getKakaoURL()));
    }

    /**
     * Null and "" count as no link; a string of spaces counts as a link.
     */
    private static boolean hasText(String text) {
        return text != null && !text.isEmpty();
    }

    /**
     * Adds a slot of the type when it has a link.
     */
    private void addSlot(SlotType type, boolean hasLink) {
        if (hasLink) {
            mSlots.add(new SocialSlot(type));
        }
    }

    @Override
    public int getViewType() {
        return ViewType.CELL_SOCIAL;
    }

    @Override
    public void onBindViewHolder(final RecyclerCell.BaseHolder holder) {
        if (holder instanceof SocialViewHolder) {
            SocialViewHolder socialViewHolder = (SocialViewHolder) holder;
            // A new cell list and adapter are built on each bind, so the row follows mSlots.
            CellList cellList = new CellList();
            for (SocialSlot slot : mSlots) {
                cellList.add(new SocialSlotCell(slot));
            }
            // One column per slot, so the slots share a single row.
            socialViewHolder.mRecyclerView.setLayoutManager(new GridLayoutManager(holder.getContext(), Math.max(1, mSlots.size())));
            GFICellAdapter adapter = new GFICellAdapter();
            adapter.setOnItemClickListener(new CellAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, int viewType) {
                    // Only the slot's view type reaches the outer adapter, together with this
                    // cell's holder. The position inside the row is dropped.
                    holder.getAdapter().onItemHolderClick(holder, viewType);
                }
            });
            adapter.setData(cellList);
            socialViewHolder.mRecyclerView.setAdapter(adapter);
        }
    }

    public static class SocialViewHolder extends RecyclerCell.BaseHolder {
        public RecyclerView mRecyclerView;

        public SocialViewHolder(ViewGroup parent) {
            super(parent, R.layout.cell_social);
            mRecyclerView = (RecyclerView) getView().findViewById(R.id.cell_social_recycler_view);
        }
    }
}
