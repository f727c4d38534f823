package com.velnono.core.cell;

import android.app.Activity;

import com.velnono.core.model.Voucher;

import java.util.List;

import fr.baloomba.recyclerview_helper.RecyclerCell;

/**
 * The hotel section's voucher carousel: a VouchersPagerAdapter over the vouchers, under the
 * section's title.
 */
// SKELETON: Vouchers
public class VoucherCell extends RecyclerCell {

    public VoucherCell(Activity activity, String title, List<Voucher> vouchers) {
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
