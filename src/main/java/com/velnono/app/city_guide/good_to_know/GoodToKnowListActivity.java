/*
 * onCreate reads the good-to-know items from DataManager once and binds each to a row of the
 * shared city guide list layout; rows have no click action and the list does not refresh while the
 * screen stays open.
 */
package com.velnono.app.city_guide.good_to_know;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.GoodToKnowItem;

/**
 * Lists the good-to-know entries of the content (title and text), titled by "TITLE_CATEGORY".
 */
public class GoodToKnowListActivity extends GFIActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = GoodToKnowListActivity.class.getSimpleName();
        setContentView(R.layout.city_guide_list_activity_layout);
        ((TextView) findViewById(R.id.toolbar_title_text_view)).setText(getIntent().getStringExtra("TITLE_CATEGORY"));

        ListView listView = (ListView) findViewById(R.id.city_guide_list_view);
        // The overridden getView fills both text views itself, so ArrayAdapter's default toString
        // binding is never used.
        listView.setAdapter(new ArrayAdapter<GoodToKnowItem>(this, R.layout.city_guide_list_row,
                DataManager.getInstance().getGoodToKnowItems()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.city_guide_list_row, parent, false);
                }
                GoodToKnowItem item = getItem(position);
                ((TextView) convertView.findViewById(R.id.city_guide_list_row_title_text_view)).setText(item.getTitle());
                TextView textView = (TextView) convertView.findViewById(R.id.city_guide_list_row_text_text_view);
                textView.setText(item.getText());
                // The around-me list hides this same text view for places without a distance;
                // showing it on every bind makes a recycled row display the text.
                textView.setVisibility(View.VISIBLE);
                return convertView;
            }
        });
    }
}
