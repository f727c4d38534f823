/*
 * Reads the category id extra and uses it twice. It looks the category up to put its title in the
 * toolbar, and it asks DataManager for that category's items to fill a TodayItemsAdapter on the
 * list view.
 */
package com.velnono.app.magazine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.adapter.TodayItemsAdapter;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.TodayCategory;

/**
 * Lists the today items of the category of the "PARAM_CATEGORY_ID" extra, newest first, as rows
 * with their map, ticket, video and share buttons (TodayItemsAdapter).
 */
public class TodayItemListByCategory extends GFIActivity {

    public static final String PARAM_CATEGORY_ID = "PARAM_CATEGORY_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.today_item_list_activity_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The same id drives both the title lookup and the item list, even when no category
        // matches it.
        String categoryId = getIntent().getStringExtra(PARAM_CATEGORY_ID);
        TodayCategory category = DataManager.getInstance().getTodayCategoryById(categoryId);
        // For an unknown id the toolbar keeps the layout's own title text, while the list is still
        // filled from the id.
        if (category != null) {
            ((TextView) findViewById(R.id.toolbar_title_text_view)).setText(category.getTitle());
        }

        TodayItemsAdapter adapter = new TodayItemsAdapter(this);
        // The adapter gets its data before it is attached to the list view.
        adapter.setData(DataManager.getInstance().getTodayItemsByCategory(categoryId));
        ((ListView) findViewById(R.id.today_item_list_view)).setAdapter(adapter);
    }
}
