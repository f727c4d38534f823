/*
 * start turns a list of places into their ids plus the chosen id; onCreate may reload
 * DataManager's content, maps the ids back to places and builds one page each through
 * ExploreObjectAdapter. mObjects is shared between onCreate and the adapter and is set before the
 * adapter is attached. The pages therefore show the places as DataManager holds them when the
 * screen opens, not the objects the caller had.
 */
package com.velnono.app.city_guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.velnono.R;
import com.velnono.app.GFIFragmentActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.ExploreObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages over city guide places (the "PARAM_IDS" extra, else the place alone), one
 * MsCityDetailSectionFragment each, opened at the "PARAM_ID" extra. With "PARAM_OUTSIDE_ACCESS"
 * (a notification opens it) the stored content is reloaded first.
 */
public class MsCityGuideDetailFragmentActivity extends GFIFragmentActivity {

    public static final String PARAM_ID = "PARAM_ID";
    public static final String PARAM_IDS = "PARAM_IDS";
    public static final String PARAM_OUTSIDE_ACCESS = "PARAM_OUTSIDE_ACCESS";

    /**
     * Places in page order; the adapter reads it for its count and for each page.
     */
    private ArrayList<ExploreObject> mObjects;

    /**
     * Opens the detail of the place at position, paging over the given places.
     */
    public static void start(Activity activity, List<? extends ExploreObject> objects, int position, String title) {
        ArrayList<String> ids = new ArrayList<>();
        for (ExploreObject object : objects) {
            ids.add(object.getId());
        }
        Intent intent = new Intent(activity, MsCityGuideDetailFragmentActivity.class);
        // position must be a valid index into objects, else get throws.
        intent.putExtra(PARAM_ID, objects.get(position).getId());
        intent.putStringArrayListExtra(PARAM_IDS, ids);
        intent.putExtra("TITLE_CATEGORY", title);
        activity.startActivity(intent);
        // Follows startActivity so the new screen slides in from the right instead of the default
        // transition.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = MsCityGuideDetailFragmentActivity.class.getSimpleName();

        if (getIntent().getBooleanExtra(PARAM_OUTSIDE_ACCESS, false)) {
            try {
                // Runs before any content is read below, so the pages use the reloaded data; if it
                // throws, the screen closes instead of showing content.
                DataManager.getInstance().resetHotelData();
            } catch (Exception e) {
                Log.e(TAG, "Cannot reload the content", e);
                finish();
                return;
            }
        }

        setContentView(R.layout.ms_city_guide_detail_activity_layout);
        setTitle(getIntent().getStringExtra("TITLE_CATEGORY"));

        String id = getIntent().getStringExtra(PARAM_ID);
        ArrayList<String> ids = getIntent().getStringArrayListExtra(PARAM_IDS);
        // Without the list, the screen pages over the single place named by PARAM_ID.
        if (ids == null) {
            ids = new ArrayList<>();
            ids.add(id);
        }
        mObjects = DataManager.getInstance().getExploreObjectsByIds(ids);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ExploreObjectAdapter(getSupportFragmentManager()));
        for (int i = 0; i < mObjects.size(); i++) {
            // The last match wins; with no match the pager stays on the first page. Each place's
            // getId must be non-null here.
            if (mObjects.get(i).getId().equals(id)) {
                pager.setCurrentItem(i);
            }
        }
    }

    private class ExploreObjectAdapter extends FragmentStatePagerAdapter {

        ExploreObjectAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mObjects.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page carries its place as a serialized argument, so the fragment can be rebuilt
            // from its arguments alone.
            Fragment fragment = new MsCityDetailSectionFragment();
            Bundle args = new Bundle();
            args.putSerializable(MsCityDetailSectionFragment.PARAM_CHILD, mObjects.get(position));
            fragment.setArguments(args);
            return fragment;
        }
    }
}
