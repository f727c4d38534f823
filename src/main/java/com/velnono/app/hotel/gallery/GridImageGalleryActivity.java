/*
 * Grid of gallery images opened for a result. Tapping a cell returns that cell's position, reduced
 * modulo the adapter's real count, as the "result" extra with RESULT_OK, and closes the screen.
 * The close button finishes without setting a result, and a Flurry event is logged on each
 * onCreate.
 */
package com.velnono.app.hotel.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.adapter.GridImageAdapter;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;

@SuppressWarnings("ALL")
public class GridImageGalleryActivity extends GFIActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_image_gallery_activity_layout);

        //Download the app's background image
        String imageUrl = ImageUtil.urlForSize(DataManager.getInstance().getApp().getSideMenuBackground());
        Glide.with(this).load(imageUrl).into((ImageView) findViewById(R.id.image_background));

        // Logged on every onCreate, including when the activity is re-created.
        FlurryAgent.logEvent("Hotel_Section_Gallery_Grid_Mode_Clicked");

        findViewById(R.id.gallery_close_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });
        GridView gridView = (GridView) findViewById(R.id.grid_view);

// Instance of GridImageAdapter Class
        final GridImageAdapter adapter = new GridImageAdapter(this);
        gridView.setAdapter(adapter);

        /**
         * On Click event for Single Gridview Item
         * */
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View v, int position, long id) {
                // Return the selected image position to the caller
                Intent returnIntent = new Intent();
                // The position is wrapped into the real item range and sent as a decimal string.
                // For example, with a real count of 5, tapping position 12 returns "2".
                returnIntent.putExtra("result", ""+position % adapter.getRealCount());
                // RESULT_OK is set only here. Closing through the button leaves the default
                // cancelled result.
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });
    }
}
