/*
 * Shows a hotel's image list as a swipeable pager with an optional background image and an
 * "n/total" counter, and opens a full-screen gallery when an image is tapped. The list arrives
 * through the fragment arguments set by getInstance and is read back in onCreate. onCreateView
 * then builds the adapter, passing this fragment as the click callback. Clicks come back through
 * onGfiImageClicked, which asks that same adapter for the tapped image's position, so it relies on
 * onCreateView having run first.
 */
package com.velnono.app.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velnono.R;
import com.velnono.core.adapter.GFIImageAdapter;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.TemplateHelper;

import java.util.ArrayList;

public class HotelDetailSectionGalleryFragment extends Fragment implements GfiImageFragment.GfiImageAdapterCallback {
    private static final String TAG = HotelDetailSectionGalleryFragment.class.getSimpleName();

    /**
     * Bundle key under which getInstance stores the image list and onCreate reads it back.
     */
    private static final String PARAM_IMAGES_LIST = "PARAM_IMAGES_LIST";

    /**
     * Starts empty so the counter and adapter still work when no list was passed; then the counter
     * reads "1/0".
     */
    private ArrayList<String> mImagesList = new ArrayList<>();

    private GFIImageAdapter mGfiImageAdapter;

    public HotelDetailSectionGalleryFragment() {
    }

    /**
     * Puts the list in the arguments bundle rather than a field, so the framework restores it when
     * it recreates the fragment.
     */
    public static Fragment getInstance(ArrayList<String> images) {
        HotelDetailSectionGalleryFragment galleryFragment = new HotelDetailSectionGalleryFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(PARAM_IMAGES_LIST, images);
        galleryFragment.setArguments(args);
        return galleryFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both checks are needed: arguments can be absent, or present without this key.
        if (getArguments() != null && getArguments().containsKey(PARAM_IMAGES_LIST)) {
            mImagesList = getArguments().getStringArrayList(PARAM_IMAGES_LIST);
        } else {
            Log.e(TAG, "No Images list added to the fragment");
        }
    }

    @Override
    public void onGfiImageClicked(String imageId) {
        Intent intent = new Intent(getActivity(), GfiImageGalleryActivity.class);
        // The receiving activity reads the extras "PARAM_LIST" and "PARAM_ITEM_POSITION", so these
        // keys must match there.
        intent.putExtra("PARAM_LIST", mImagesList);
        // The adapter maps the tapped image id back to its index, so the gallery opens on the same
        // image.
        intent.putExtra("PARAM_ITEM_POSITION", mGfiImageAdapter.getItemPosition(imageId));
        startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(TemplateHelper.getHotelDetailsGalleryLayoutId(), container, false);

        // Requests the app's side-menu background at the container's measured width and height.
        String url = ImageUtil.urlForSize(DataManager.getInstance().getApp().getSideMenuBackground(), container.getMeasuredWidth(), container.getMeasuredHeight());

        // The layout comes from TemplateHelper and may have no background view, so the image is
        // loaded only if that view exists.
        if (view.findViewById(R.id.image_bkg) != null) {
            Glide.with(this)
                    .load(url)
                    .into(((ImageView) view.findViewById(R.id.image_bkg)));
        }

        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.pager);
        // Passing this fragment as the callback is what routes image taps to onGfiImageClicked.
        mGfiImageAdapter = new GFIImageAdapter(getChildFragmentManager(), mImagesList, HotelDetailSectionGalleryFragment.this);
        viewPager.setAdapter(mGfiImageAdapter);

        final TextView textCounter = (TextView) view.findViewById(R.id.text_pager_counter);
        if (textCounter != null) {
            // The first page is shown at start, so the counter begins at 1.
            textCounter.setText("1/" + mImagesList.size());
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Runs on every scroll frame, so the parent is told again not to intercept for as long
            // as the drag lasts.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Fixing swipe action while walking through images
                viewPager.getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onPageSelected(int position) {
                if (textCounter != null) {
                    // The adapter's virtual position is converted to a 1-based index; a virtual
                    // position of 2 with 5 images shows "3/5".
                    textCounter.setText((mGfiImageAdapter.getVirtualPosition(position) + 1) + "/" + mImagesList.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }
}
