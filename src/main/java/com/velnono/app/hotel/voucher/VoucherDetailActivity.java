package com.velnono.app.hotel.voucher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.velnono.R;
import com.velnono.app.GFIFragmentActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.Voucher;
import com.viewpagerindicator.PageIndicator;

import java.util.List;

/**
 * Pages over the vouchers (one VoucherDetailFragment each), opened at the voucher index of the
 * "PARAM_OFFER" extra, with a page indicator and the Up button.
 */
public class VoucherDetailActivity extends GFIFragmentActivity {

    public static final String PARAM_OFFER = "PARAM_OFFER";

    /** Page indicator of the voucher pager; the pages listen to its page changes. */
    public PageIndicator mViewPagerIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = VoucherDetailActivity.class.getSimpleName();

        setContentView(R.layout.voucher_detail_activity_layout);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // The pager counts and indexes this one list, so its size must not change while the screen
        // is open.
        final List<Voucher> vouchers = DataManager.getInstance().getVouchers();
        ViewPager pager = (ViewPager) findViewById(R.id.voucher_detail_pager);
        // FragmentStatePagerAdapter keeps only the fragments of pages near the current one and
        // saves the state of the rest.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return VoucherDetailFragment.getInstance(vouchers.get(position));
            }

            @Override
            public int getCount() {
                return vouchers.size();
            }
        });

        // The indicator drives the pager's page changes, so it is set before the pages exist
        mViewPagerIndicator = (PageIndicator) findViewById(R.id.voucher_detail_indicator);
        // The extra is a position in the voucher list, 0 when absent; e.g. 2 opens the third
        // voucher.
        mViewPagerIndicator.setViewPager(pager, getIntent().getIntExtra(PARAM_OFFER, 0));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up just closes this screen, going back to whatever opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
