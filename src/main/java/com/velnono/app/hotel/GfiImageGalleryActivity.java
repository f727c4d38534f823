/*
 * Shows a swipeable pager of image URLs taken from the launching intent, opened at a requested
 * index, over a background image loaded from the app's side-menu background.
 */
package com.velnono.app.hotel;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velnono.R;
import com.velnono.app.GfiBaseActivity;
import com.velnono.core.adapter.GFIImageAdapter;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;

public class GfiImageGalleryActivity extends GfiBaseActivity {

    public static final String PARAM_IMAGE_LIST = "PARAM_LIST";
    public static final String PARAM_IMAGE_INDEX = "PARAM_ITEM_POSITION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gfi_image_gallery_layout);

        GFIImageAdapter imageAdapter = new GFIImageAdapter(getSupportFragmentManager(), getIntent().getStringArrayListExtra(PARAM_IMAGE_LIST), null);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(imageAdapter);
        // When the index extra is absent, the pager starts at position 0.
        pager.setCurrentItem(getIntent().getIntExtra(PARAM_IMAGE_INDEX, 0));

        String imageUrl = ImageUtil.urlForSize(DataManager.getInstance().getApp().getSideMenuBackground());
        Glide.with(this).load(imageUrl).into((ImageView) findViewById(R.id.image_background));
    }

    @Override
    public void setTag(String TAG) {
        // The passed-in value is ignored, so the tag is always this class's fully qualified name.
        this.TAG = GfiImageGalleryActivity.class.getName();
    }
}
