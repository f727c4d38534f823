/*
 * Full-screen hotel gallery that hosts the image viewer fragment from its layout and sets it up
 * for browsing. It opens at the "imageIndex" extra, hides the viewer's dark overlay, shows the
 * close and grid buttons, hides the call button and turns off auto-scrolling. onDestroy shows the
 * overlay again.
 */
package com.velnono.app.hotel;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velnono.R;
import com.velnono.app.GFIFragmentActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;

public class HotelGalleryActivity extends GFIFragmentActivity {
    private HotelImageViewerFragment _hotelImageViewerFragment;
    public static final String PARAM_IMAGE_LIST = "PARAM_IMAGE_LIST";
    /**
     * Key used by HotelImagePageFragment and the viewer's pager adapter when they start this
     * activity.
     */
    public static final String PARAM_IMAGE_INDEX = "imageIndex";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();
        setContentView(R.layout.hotel_gallery_activity_layout);
        // Falls back to the first image when the extra is missing.
        int index = getIntent().getIntExtra(PARAM_IMAGE_INDEX,0);

        String url = ImageUtil.urlForSize(DataManager.getInstance().getApp().getSideMenuBackground());

        Glide.with(this)
                .load(url)
                .into(((ImageView)findViewById(R.id.image_background)));

        // The fragment is declared in the layout, so it can be found right after setContentView.
        _hotelImageViewerFragment = (HotelImageViewerFragment) getSupportFragmentManager().findFragmentById(R.id.hotel_section_image_viewer_fragment);
        _hotelImageViewerFragment.getPagerContainer().setCurrentItem(index);
        // The dark layer is hidden while the gallery is shown, and onDestroy makes it visible
        // again.
        if (_hotelImageViewerFragment.getView() != null) {
            _hotelImageViewerFragment.getView().findViewById(R.id.black_layer_on_gallery).setVisibility(View.INVISIBLE);
        }
        _hotelImageViewerFragment.setButtonVisibility(true);
        _hotelImageViewerFragment.setCallButtonVisible(false);
        // Has to be set here, before the fragment's onResume reads the flag, or the first resume
        // would start the timer.
        _hotelImageViewerFragment.setAutoScroll(false);
    }

    @Override
    protected void onDestroy() {
        if (_hotelImageViewerFragment.getView() != null) {
            _hotelImageViewerFragment.getView().findViewById(R.id.black_layer_on_gallery).setVisibility(View.VISIBLE);
        }
        super.onDestroy();
    }

}
