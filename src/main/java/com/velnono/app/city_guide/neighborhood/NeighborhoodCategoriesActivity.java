/*
 * onCreate binds DataManager's neighbourhood list to name-only rows and, on a tap, opens
 * NeighborhoodActivity for the chosen one. The id it passes is the key NeighborhoodActivity reads
 * for both its header and its places, and the title is passed on unchanged so the next screen
 * shows the same toolbar title.
 */
package com.velnono.app.city_guide.neighborhood;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.NeighborhoodCategory;

/**
 * Lists the neighbourhoods of the content; a tap opens the neighbourhood.
 */
public class NeighborhoodCategoriesActivity extends GFIActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = NeighborhoodCategoriesActivity.class.getSimpleName();
        setContentView(R.layout.city_guide_list_activity_layout);
        ((TextView) findViewById(R.id.toolbar_title_text_view)).setText(getIntent().getStringExtra("TITLE_CATEGORY"));

        ListView listView = (ListView) findViewById(R.id.city_guide_list_view);
        // The list is read once at creation and is not refreshed on return to this screen.
        listView.setAdapter(new ArrayAdapter<NeighborhoodCategory>(this, R.layout.city_guide_list_row,
                DataManager.getInstance().getNeighborhoodCategories()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.city_guide_list_row, parent, false);
                }
                ((TextView) convertView.findViewById(R.id.city_guide_list_row_title_text_view)).setText(getItem(position).getName());
                return convertView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter behind the list, so the position maps to the
                // same entry the row shows.
                NeighborhoodCategory category = (NeighborhoodCategory) parent.getItemAtPosition(position);
                Intent intent = new Intent(NeighborhoodCategoriesActivity.this, NeighborhoodActivity.class);
                // NeighborhoodActivity hands this id to both getNeighborhoodCategoryById and
                // getExploreObjectsByNeighborhood, so it must be the category's id as those
                // lookups expect.
                intent.putExtra("neighborhoodId", category.getId());
                intent.putExtra("TITLE_CATEGORY", getIntent().getStringExtra("TITLE_CATEGORY"));
                startActivity(intent);
                // Right after startActivity, so the neighbourhood slides in from the right like
                // the detail screens.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }
}
