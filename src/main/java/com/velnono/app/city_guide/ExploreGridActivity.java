package com.velnono.app.city_guide;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.adapter.ExploreGridAdapter;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.ExploreObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the explore places of one type ("exploreType"), custom list ("customList") or shopping
 * category ("shoppingCategoryId"), titled by "TITLE_CATEGORY"; a tap opens the place's detail.
 */
public class ExploreGridActivity extends GFIActivity {

    private ExploreGridAdapter mAdapter;
    /**
     * Replaced on each onResume; the click listener reads this field when tapped, so it pages over
     * the latest load.
     */
    private ArrayList<ExploreObject> mObjects = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = ExploreGridActivity.class.getSimpleName();
        // Subclasses swap the layout through getLayoutId; any layout must keep explore_grid_view
        // and toolbar_title_text_view.
        setContentView(getLayoutId());

        final String title = getIntent().getStringExtra("TITLE_CATEGORY");
        ((TextView) findViewById(R.id.toolbar_title_text_view)).setText(title);

        // Empty until onResume loads the places.
        mAdapter = new ExploreGridAdapter(this);
        GridView gridView = (GridView) findViewById(R.id.explore_grid_view);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MsCityGuideDetailFragmentActivity.start(ExploreGridActivity.this, mObjects, position, title);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each return, so a change made in the detail (a favourite) shows.
        mObjects = loadExploreObjects();
        mAdapter.setData(mObjects);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the layout: explore_grid_view and toolbar_title_text_view.
     */
    protected int getLayoutId() {
        return R.layout.explore_grid_activity_layout;
    }

    /**
     * Returns the places shown: the custom list's, else the shopping category's, else those of the
     * type.
     */
    protected ArrayList<ExploreObject> loadExploreObjects() {
        // The custom list holds place ids; it wins over the shopping category, which wins over the
        // type.
        List<?> customList = (List<?>) getIntent().getSerializableExtra("customList");
        String shoppingCategoryId = getIntent().getStringExtra("shoppingCategoryId");
        if (customList != null) {
            return DataManager.getInstance().getExploreObjectsByIds(customList);
        } else if (shoppingCategoryId != null) {
            return DataManager.getInstance().getExploreObjectsByShoppingCategory(shoppingCategoryId);
        }
        // A missing type is passed on as null.
        return DataManager.getInstance().getExploreObjectsByType(getIntent().getStringExtra("exploreType"));
    }
}
