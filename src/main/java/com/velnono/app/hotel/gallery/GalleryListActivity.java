/*
 * Only titles the screen; the list and its taps belong to GalleryListFragment, which reports a
 * pick through onGalleryItemSelected.
 */
package com.velnono.app.hotel.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.model.GalleryItem;

/**
 * Hosts GalleryListFragment (the galleries of the content), titled by "TITLE_CATEGORY", and opens
 * the gallery picked at its position.
 */
public class GalleryListActivity extends GFIActivity implements GalleryListFragment.OnGalleryItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = GalleryListActivity.class.getSimpleName();
        setContentView(R.layout.gallery_list_activity_layout);
        ((TextView) findViewById(R.id.toolbar_title_text_view)).setText(getIntent().getStringExtra("TITLE_CATEGORY"));
    }

    @Override
    public void onGalleryItemSelected(GalleryItem item, int position) {
        Intent intent = new Intent(this, GalleryActivity.class);
        // Only the position travels, under "itemPosition"; the picked GalleryItem itself is not
        // passed, so the gallery is identified by its index alone.
        intent.putExtra("itemPosition", position);
        startActivity(intent);
    }
}
