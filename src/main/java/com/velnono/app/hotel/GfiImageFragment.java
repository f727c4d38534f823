package com.velnono.app.hotel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velnono.R;
import com.velnono.core.helper.ImageUtil;

/**
 * One page of an image pager: the image of id PARAM_IMAGE_ID at full size; tells its callback,
 * when it has one, that the image is tapped.
 */
public class GfiImageFragment extends Fragment {

    private static final String TAG = GfiImageFragment.class.getSimpleName();

    private static final String PARAM_IMAGE_ID = "PARAM_IMAGE_ID";

    private GfiImageAdapterCallback mCallback;

    /**
     * Told of a tap on an image, with the image's id.
     */
    public interface GfiImageAdapterCallback {
        void onGfiImageClicked(String imageId);
    }

    /**
     * Returns the page of the image with the given id.
     */
    public static GfiImageFragment getInstance(String imageId) {
        // The id travels in the arguments, which survive re-creation of the fragment; the callback
        // does not, and must be set again on a new instance.
        GfiImageFragment fragment = new GfiImageFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_IMAGE_ID, imageId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets who is told of taps on the image (null: nobody).
     */
    public void setCallback(GfiImageAdapterCallback callback) {
        mCallback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gfi_image_fragment, container, false);
        final String imageId = getArguments().getString(PARAM_IMAGE_ID);
        ImageView imageView = (ImageView) view.findViewById(R.id.gfi_image_view);
        // Glide.with(this) ties the load to this fragment's lifecycle, so it stops when the
        // fragment goes.
        Glide.with(this).load(ImageUtil.urlForSize(imageId)).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, the tap is ignored.
                if (mCallback != null) {
                    mCallback.onGfiImageClicked(imageId);
                }
            }
        });
        return view;
    }
}
