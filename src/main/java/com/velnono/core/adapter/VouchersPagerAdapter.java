/*
 * Pages through vouchers in a loop: with a non-empty list the count is Integer.MAX_VALUE, and each
 * page index is reduced modulo the list size, so the pages repeat without end. Each page shows the
 * voucher image at screen width by 170 dp, the voucher name, and the title given to the
 * constructor. A tap opens the voucher detail screen with the voucher's index. A page view may
 * arrive for reuse, with its holder kept in the tag.
 */
package com.velnono.core.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velnono.R;
import com.velnono.app.hotel.voucher.VoucherDetailActivity;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.RecyclingPagerAdapter;
import com.velnono.core.model.Voucher;

import java.util.List;

public class VouchersPagerAdapter extends RecyclingPagerAdapter {

    @SuppressWarnings("unused")
    private static final String TAG = VouchersPagerAdapter.class.getSimpleName();

    private Activity mActivity;
    private LayoutInflater mInflater;

    private List<Voucher> mVouchers;
    private String mTitle;

    /**
     * Always true here, so every position is reduced modulo the voucher count; an empty list
     * gives no pages.
     */
    private boolean isInfiniteLoop = true;

    public VouchersPagerAdapter(Activity activity, String title, List<Voucher> vouchers) {
        mActivity = activity;
        mInflater = mActivity.getLayoutInflater();
        mTitle = title;
        mVouchers = vouchers;
    }

    @Override
    public int getCount() {
        // Infinite loop
        return mVouchers != null ? (isInfiniteLoop && !mVouchers.isEmpty() ? Integer.MAX_VALUE : mVouchers.size()) : 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.voucher_list_item_layout, container, false);

            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.image);
            holder.textViewTitle = (TextView) view.findViewById(R.id.text_title);
            holder.textViewSubTitle = (TextView) view.findViewById(R.id.text_subtitle);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Voucher voucher = mVouchers.get(getPosition(position));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, VoucherDetailActivity.class);
                // The index sent is the wrapped position and matches the voucher shown; for
                // example, page 1000003 with 4 vouchers gives 3. It is sent under PARAM_OFFER.
                intent.putExtra("PARAM_OFFER", position % mVouchers.size());
                mActivity.startActivity(intent);
            }
        });

        // The height is 170 dp converted to pixels through DisplayUtil and rounded, so the
        // requested image fits the page's image area at screen width.
        String imageUrl = ImageUtil.urlForSize(voucher.getImage(), DisplayUtil.getInstance().getScreenWidth(), Math.round(DisplayUtil.dpTopx(170.0F, mActivity)));
        Glide.with(view.getContext())
                .load(imageUrl)
                .into(holder.imageView);

        holder.textViewTitle.setText(voucher.getName());
        holder.textViewSubTitle.setText(mTitle);

        return view;
    }

    /**
     * Maps a pager index onto the list; it needs a non-empty list while looping, which getCount
     * ensures by reporting zero pages for an empty list.
     */
    private int getPosition(int position) {
        return isInfiniteLoop ? position % mVouchers.size() : position;
    }

    static class ViewHolder {
        ImageView imageView;
        TextView textViewTitle;
        TextView textViewSubTitle;
    }
}
