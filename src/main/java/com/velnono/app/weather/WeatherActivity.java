package com.velnono.app.weather;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.app.magazine.TodayDetailFragment;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.model.TodayItem;

import java.util.ArrayList;

/**
 * Shows the today items of the weather category, one TodayDetailFragment each.
 */
public class WeatherActivity extends GFIActivity {

    /** Category id of the weather items of the today feed. */
    public static final String WEATHER_CATEGORY = "weatherCategory";

    private final ArrayList<TodayDetailFragment> mFragments = new ArrayList<>();
    private ArrayList<TodayItem> mItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_activity_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_title_text_view)).setText(GFIStringUtil.GFIgetString("todayWeatherButton"));

        // An empty list adds no cards and commits an empty transaction.
        mItems = DataManager.getInstance().getTodayItemsByCategory(WEATHER_CATEGORY);
        // Each item's card is added to the same list layout, in the items' order.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < mItems.size(); i++) {
            TodayDetailFragment fragment = new TodayDetailFragment();
            // Fragment i shows item i; onPostCreate relies on both lists having the same order and
            // length.
            mFragments.add(fragment);
            transaction.add(R.id.weather_items_layout, fragment);
        }
        transaction.commit();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The fragments' views exist once the activity is created; each card is filled then.
        for (int i = 0; i < mFragments.size(); i++) {
            // Pairs each card with the item of the same index.
            mFragments.get(i).setTodayItem(mItems.get(i));
        }
    }
}
