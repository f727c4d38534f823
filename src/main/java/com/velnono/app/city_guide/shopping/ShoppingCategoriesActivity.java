/*
 * Fills a list from DataManager's shopping categories, each row showing a category's name, under a
 * toolbar title read from the "TITLE_CATEGORY" extra. A tap on a row starts ExploreGridActivity in
 * shopping mode for that category, handing on its id and its name, and slides the new screen in
 * from the right.
 */
package com.velnono.app.city_guide.shopping;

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
import com.velnono.app.city_guide.ExploreGridActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.ExploreType;
import com.velnono.core.model.ShoppingCategory;

/**
 * Lists the shopping categories of the content; a tap opens the grid of that category's places.
 */
public class ShoppingCategoriesActivity extends GFIActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = ShoppingCategoriesActivity.class.getSimpleName();
        setContentView(R.layout.city_guide_list_activity_layout);
        ((TextView) findViewById(R.id.toolbar_title_text_view)).setText(getIntent().getStringExtra("TITLE_CATEGORY"));

        ListView listView = (ListView) findViewById(R.id.city_guide_list_view);
        listView.setAdapter(new ArrayAdapter<ShoppingCategory>(this, R.layout.city_guide_list_row,
                DataManager.getInstance().getShoppingCategories()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates a row only when the list has none to recycle; a recycled row just gets
                // its title text replaced.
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
                // The clicked item is the adapter's own ShoppingCategory at that position, hence
                // the cast.
                ShoppingCategory category = (ShoppingCategory) parent.getItemAtPosition(position);
                Intent intent = new Intent(ShoppingCategoriesActivity.this, ExploreGridActivity.class);
                intent.putExtra("exploreType", ExploreType.SHOPPING.getType());
                intent.putExtra("shoppingCategoryId", category.getId());
                // The name goes under the same "TITLE_CATEGORY" key this screen reads its own
                // title from, so the next screen can title itself the same way.
                intent.putExtra("TITLE_CATEGORY", category.getName());
                startActivity(intent);
                // Called right after startActivity so the slide applies to this transition.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }
}
