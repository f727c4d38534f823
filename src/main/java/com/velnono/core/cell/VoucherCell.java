package com.velnono.core.cell;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.velnono.R;
import com.velnono.core.ViewType;
import com.velnono.core.adapter.VouchersPagerAdapter;
import com.velnono.core.model.Voucher;

import java.util.List;

import fr.baloomba.recyclerview_helper.RecyclerCell;

/**
 * The hotel section's voucher carousel: a VouchersPagerAdapter over the vouchers, each page under
 * the section's title, across the whole row.
 */
public class VoucherCell extends RecyclerCell {

    private static final String TAG = VoucherCell.class.getSimpleName();

    private Activity mActivity;
    private String mTitle;
    private List<Voucher> mVouchers;

    /**
     * Vouchers must hold at least one entry, since the pager's start position takes a remainder by
     * its size.
     */
    public VoucherCell(Activity activity, String title, List<Voucher> vouchers) {
        super();
        mActivity = activity;
        mTitle = title;
        mVouchers = vouchers;
        // A span size of 0 takes the full row
        setSpanSize(0);
    }

    @Override
    public int getViewType() {
        return ViewType.CELL_VOUCHER;
    }

    @Override
    public void onBindViewHolder(RecyclerCell.BaseHolder holder) {
        if (holder instanceof VoucherViewHolder) {
            ViewPager pager = ((VoucherViewHolder) holder).mViewPager;
            pager.setAdapter(new VouchersPagerAdapter(mActivity, mTitle, mVouchers));
            // The pager loops: it starts in the middle of its pages, on the first voucher, so it
            // can be swiped both ways
            int middle = Integer.MAX_VALUE / 2;
            // Rounds down to a multiple of the voucher count. Integer.MAX_VALUE / 2 is 1073741823;
            // with 4 vouchers this gives 1073741820, a page index that is a multiple of 4.
            pager.setCurrentItem(middle - middle % mVouchers.size(), false);
        }
    }

    public static class VoucherViewHolder extends RecyclerCell.BaseHolder {
        private ViewPager mViewPager;

        public VoucherViewHolder(ViewGroup parent) {
            super(parent, R.layout.cell_voucher);
            mViewPager = (ViewPager) getView().findViewById(R.id.cell_voucher_pager);
        }
    }
}
