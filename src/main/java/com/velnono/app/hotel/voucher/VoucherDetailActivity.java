package com.velnono.app.hotel.voucher;

import com.velnono.app.GFIFragmentActivity;
import com.viewpagerindicator.PageIndicator;

/**
 * Pages over the vouchers, opened at the voucher index of the "PARAM_OFFER" extra.
 */
// SKELETON: Vouchers
public class VoucherDetailActivity extends GFIFragmentActivity {

    /** Page indicator of the voucher pager; the pages listen to its page changes. */
    public PageIndicator mViewPagerIndicator;
}
