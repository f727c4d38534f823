/*
 * Opens one today item in detail. It sets up the toolbar, then uses the app's home Today button
 * text as the title, or the strings feed's "homeTodayButton" when that text is null. It then looks
 * the item up by the id extra and hands it to a MagazineDetailSectionFragment as an argument.
 */
package com.velnono.app.magazine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import com.velnono.R;
import com.velnono.app.GFIFragmentActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.model.TodayItem;

/**
 * Shows the today item of the "PARAM_ID" extra (from the magazine grid or a notification) with
 * MagazineDetailSectionFragment; an unknown id closes the screen.
 */
public class MagazineDetailFragmentActivity extends GFIFragmentActivity {

    public static final String PARAM_ID = "PARAM_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magazine_detail_activity_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        String title = DataManager.getInstance().getApp().getHomeTodayButton();
        // A null button text from the app content falls back to the strings feed's value for the
        // same button.
        setTitle(title != null ? title : GFIStringUtil.GFIgetString("homeTodayButton"));

        TodayItem item = DataManager.getInstance().getTodayItemById(getIntent().getStringExtra(PARAM_ID));
        if (item == null) {
            Log.e(TAG, "No today item " + getIntent().getStringExtra(PARAM_ID));
            // finish() does not end onCreate, so the return is needed to keep the fragment from
            // being built with a null item.
            finish();
            return;
        }
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            MagazineDetailSectionFragment fragment = new MagazineDetailSectionFragment();
            Bundle args = new Bundle();
            // The item travels as a Serializable argument, so the fragment can read it again after
            // it is recreated. This requires TodayItem to be Serializable.
            args.putSerializable(MagazineDetailSectionFragment.PARAM_CHILD, item);
            fragment.setArguments(args);
            // The fragment fills the layout's container view.
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
