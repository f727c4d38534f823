/*
 * ExploreGridActivity's onCreate inflates getLayoutId's layout and wires the grid, and its
 * onResume fills the grid through loadExploreObjects. This subclass swaps in a layout with a
 * header and fills that header after super.onCreate, once the views exist. The neighborhoodId
 * extra serves both the header and the places.
 */
package com.velnono.app.city_guide.neighborhood;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velnono.R;
import com.velnono.app.city_guide.ExploreGridActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.ExploreObject;
import com.velnono.core.model.NeighborhoodCategory;

import java.util.ArrayList;

/**
 * Shows the neighbourhood of the "neighborhoodId" extra (name, image and text) over the grid of
 * its places; a tap opens the place's detail.
 */
public class NeighborhoodActivity extends ExploreGridActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = NeighborhoodActivity.class.getSimpleName();
        // An unknown id gives null; the header then keeps the layout's own content while the grid
        // still loads.
        NeighborhoodCategory neighborhood = DataManager.getInstance()
                .getNeighborhoodCategoryById(getIntent().getStringExtra("neighborhoodId"));
        if (neighborhood != null) {
            ((TextView) findViewById(R.id.neighborhood_name_text_view)).setText(neighborhood.getName());
            ((TextView) findViewById(R.id.neighborhood_text_text_view)).setText(neighborhood.getText());
            ImageView imageView = (ImageView) findViewById(R.id.neighborhood_image_view);
            // The image is asked for at the screen width and the height from the view's layout
            // params, read before the view is measured.
            Glide.with(this).load(ImageUtil.urlForSize(neighborhood.getImage(),
                    DisplayUtil.getInstance().getScreenWidth(), imageView.getLayoutParams().height)).into(imageView);
        }
    }

    @Override
    protected int getLayoutId() {
        // This layout must also contain explore_grid_view and toolbar_title_text_view, since the
        // parent's onCreate looks them up.
        return R.layout.neighborhood_activity_layout;
    }

    /**
     * Returns the places of the neighbourhood.
     */
    @Override
    protected ArrayList<ExploreObject> loadExploreObjects() {
        return DataManager.getInstance().getExploreObjectsByNeighborhood(getIntent().getStringExtra("neighborhoodId"));
    }
}
