package com.velnono.core.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velnono.app.hotel.GfiImageFragment;

import java.util.ArrayList;

/**
 * Pages over a list of image ids, one GfiImageFragment each, telling the callback of taps.
 */
public class GFIImageAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = GFIImageAdapter.class.getSimpleName();

    private ArrayList<String> mImageIds;
    private GfiImageFragment.GfiImageAdapterCallback mCallback;

    public GFIImageAdapter(FragmentManager fragmentManager, ArrayList<String> imageIds,
                           GfiImageFragment.GfiImageAdapterCallback callback) {
        super(fragmentManager);
        // A null list is treated as empty, so the pager shows no pages.
        mImageIds = imageIds != null ? imageIds : new ArrayList<String>();
        mCallback = callback;
    }

    @Override
    public Fragment getItem(int position) {
        // The callback is given to each page as the pager creates it.
        GfiImageFragment fragment = GfiImageFragment.getInstance(mImageIds.get(position));
        fragment.setCallback(mCallback);
        return fragment;
    }

    @Override
    public int getCount() {
        return mImageIds.size();
    }

    /**
     * Returns the pager position of the image with the given id, or -1 when it is not listed.
     */
    public int getItemPosition(String imageId) {
        // indexOf compares with equals, so with duplicate ids this is the first page showing that
        // id.
        return mImageIds.indexOf(imageId);
    }

    /**
     * Returns the index in the image list of the pager position (one page per image, so the same).
     */
    public int getVirtualPosition(int position) {
        // Pages map one to one onto images, e.g. page 3 shows image 3.
        return position;
    }
}
