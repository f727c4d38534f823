package com.velnono.app.hotel;

import android.support.v4.app.Fragment;

/**
 * One page of an image pager; tells its callback when the image is tapped.
 */
// SKELETON: Hotel item details
public class GfiImageFragment extends Fragment {

    /**
     * Told of a tap on an image, with the image's id.
     */
    public interface GfiImageAdapterCallback {
        void onGfiImageClicked(String imageId);
    }
}
