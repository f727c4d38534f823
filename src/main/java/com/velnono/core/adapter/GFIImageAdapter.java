package com.velnono.core.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velnono.app.hotel.GfiImageFragment;

import java.util.ArrayList;

/**
 * Pages over a list of image ids, one GfiImageFragment each, telling the callback of taps.
 */
// SKELETON: Hotel item details
public class GFIImageAdapter extends FragmentStatePagerAdapter {

    public GFIImageAdapter(FragmentManager fragmentManager, ArrayList<String> imageIds,
                           GfiImageFragment.GfiImageAdapterCallback callback) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }

    /**
     * Returns the pager position of the image with the given id.
     */
    public int getItemPosition(String imageId) {
        return 0;
    }

    /**
     * Returns the index in the image list of the pager position.
     */
    public int getVirtualPosition(int position) {
        return 0;
    }
}
