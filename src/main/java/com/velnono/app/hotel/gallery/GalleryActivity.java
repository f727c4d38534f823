/*
 * Full-screen gallery screen that hosts GalleryFragment from its layout and opens it at the
 * "itemPosition" extra. It keeps the visible page across state saves under the "currentPage" key.
 */
package com.velnono.app.hotel.gallery;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;

public class GalleryActivity extends GFIActivity {

    GalleryFragment _galleryFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = GalleryActivity.class.getSimpleName();
        setContentView(R.layout.gallery_activity_layout);

        //Download the app's background image
        String imageUrl = ImageUtil.urlForSize(DataManager.getInstance().getApp().getSideMenuBackground());
        Glide.with(this).load(imageUrl).into((ImageView) findViewById(R.id.image_background));

        // Looked up after setContentView, when the fragment declared in the layout already has its
        // pager. setCurrentPage and getCurrentPage need that pager.
        _galleryFragment = (GalleryFragment)getFragmentManager().findFragmentById(R.id.gallery_fragment);

        // Defaults to the first page when the extra is missing.
        int position = getIntent().getIntExtra("itemPosition", 0);
        _galleryFragment.setCurrentPage(position);

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentPage", _galleryFragment.getCurrentPage());
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restoration runs after onCreate, so the saved page replaces the page taken from the
        // "itemPosition" extra.
        _galleryFragment.setCurrentPage(savedInstanceState.getInt("currentPage"));
    }
}
