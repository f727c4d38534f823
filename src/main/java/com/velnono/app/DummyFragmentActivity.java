/*
 * Hosts one fragment chosen at launch by class name, over the app data's side-menu background
 * image. The intent extra PARAM_FRAGMENT_NAME picks the fragment, which addFragment builds by
 * reflection, and PARAM_TOOLBAR_ACTIVATED decides whether the toolbar stays shown. Depending on
 * the class name, toolbar icons appear that open the around-me screen or relaunch this activity
 * with the hotel overview fragment.
 */
package com.velnono.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velnono.R;
import com.velnono.app.city_guide.ExploreSectionAsFragment;
import com.velnono.app.hotel.HotelSectionAsFragment;
import com.velnono.app.hotel_overview.HotelOverviewFragment;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;

public class DummyFragmentActivity extends GFIFragmentActivity {
    /**
     * Boolean extra that counts as false when it is absent, so the toolbar is hidden by default.
     */
    public static final String PARAM_TOOLBAR_ACTIVATED = "toolbar_activated";
    public static final String PARAM_FRAGMENT_NAME = "fragment_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dummy_fragment);


        // Set background
        String resPath = ImageUtil.urlForSize(DataManager.getInstance().getApp().getSideMenuBackground());
        ImageView imageView = (ImageView) findViewById(R.id.image_background);
        Glide.with(this)
                .load(resPath)
                .into(imageView);

        // Set custom action bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            // The toolbar becomes the action bar only when the layout has one, and its built-in
            // title is turned off so the custom title view that setTitle fills is the only title
            // shown.
            setSupportActionBar(toolbar);
            // Be able to change the title on the custom toolbar
            if (this.getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }

        boolean toolbarActivated = getIntent().getBooleanExtra(PARAM_TOOLBAR_ACTIVATED, false);
        // The toolbar stays visible only when the caller explicitly passed true.
        if (!toolbarActivated && this.getSupportActionBar() != null) {
            // hide toolbar
            this.getSupportActionBar().hide();
        }

        String fragmentName = getIntent().getStringExtra(PARAM_FRAGMENT_NAME);
        addFragment(fragmentName);


        ImageView imageAroundMe = (ImageView) findViewById(R.id.toolbar_around_me_image_view);
        // fragmentName is null on a launch without PARAM_FRAGMENT_NAME, which throws a
        // NullPointerException here, after addFragment has already failed quietly.
        if (fragmentName.equalsIgnoreCase(ExploreSectionAsFragment.class.getName())) {
            // The around-me icon appears only for ExploreSectionAsFragment, matched
            // case-insensitively against its fully qualified class name.
            imageAroundMe.setVisibility(View.VISIBLE);
            imageAroundMe.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(DummyFragmentActivity.this, AroundMeActivity.class);
                    startActivity(intent);
                }
            });
        }


        ImageView imageOverview = (ImageView) findViewById(R.id.toolbar_hotel_overview_image_view);
        // The overview icon needs both the hotel section fragment and DataManager reporting the
        // overview as visible.
        if (fragmentName.equalsIgnoreCase(HotelSectionAsFragment.class.getName()) && DataManager.getInstance().isHotelOverviewVisible()) {
            imageOverview.setVisibility(View.VISIBLE);
            imageOverview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(DummyFragmentActivity.this, DummyFragmentActivity.class);
                    // Starts a new instance of this same activity on top, with the toolbar off and
                    // HotelOverviewFragment hosted.
                    intent.putExtra(DummyFragmentActivity.PARAM_TOOLBAR_ACTIVATED, false);
                    intent.putExtra(DummyFragmentActivity.PARAM_FRAGMENT_NAME, HotelOverviewFragment.class.getName());
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * className must be the fully qualified name of a Fragment subclass with a public no-argument
     * constructor. Any failure, such as a null or unknown name or a failed cast, is only printed
     * and leaves the container empty.
     */
    public void addFragment(String className) {
        try {
            Class<?> clazz = Class.forName(className);
            Fragment fragment = (Fragment) clazz.newInstance();
            // The fragment receives every launching extra as its arguments, including both PARAM_
            // keys.
            fragment.setArguments(getIntent().getExtras());

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
