package com.velnono.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.velnono.R;
import com.velnono.app.GFIFragmentActivity;
import com.velnono.app.GetStartedMenuFragment;
import com.velnono.app.WebViewActivity;
import com.velnono.app.city_guide.ExploreSectionAsFragment;
import com.velnono.app.hotel.HotelSectionAsFragment;
import com.velnono.app.magazine.MagazineSectionAsFragment;
import com.velnono.app.map.MapSectionAsFragment;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.App;

/**
 * Home screen with a side (drawer) menu and a content area showing one section at a time. It is
 * the home when the content's flags turn the side menu on, and it opens on Get started.
 */
public class MenuHomeActivity extends GFIFragmentActivity {

    private static final String TAG = MenuHomeActivity.class.getSimpleName();

    private DrawerLayout mDrawerLayout;
    private MenuHomeAdapter mMenuAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_home_activity);

        // The custom title view shows the titles, so the toolbar's own title is hidden
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.menu_home_open_drawer, R.string.menu_home_close_drawer);
        mDrawerLayout.addDrawerListener(drawerToggle);
        // syncState puts the toolbar's drawer icon in step with the drawer's current open or
        // closed state.
        drawerToggle.syncState();

        mMenuAdapter = new MenuHomeAdapter(this);
        ((ListView) findViewById(R.id.menu_items)).setAdapter(mMenuAdapter);
        // Menu entries report the same type numbers that setCurrentFragment switches on.
        mMenuAdapter.addOnItemClickListener(new MenuHomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int id) {
                setCurrentFragment(id);
            }
        });

        // A re-created activity keeps the section the fragment manager restores
        if (savedInstanceState == null) {
            // Type 1 is Get started.
            setCurrentFragment(1);
        }
    }

    /**
     * Shows the section fragment of the given menu type (the numbers of
     * NewHomeActivity.lookForFragment) and selects its menu entry, sets its title and closes the
     * menu. Type 0 (Book now) opens the reservation page instead; unknown types do nothing.
     */
    public void setCurrentFragment(int type) {
        App app = DataManager.getInstance().getApp();
        Fragment fragment;
        String title;
        switch (type) {
            // Book now leaves this screen: no fragment is swapped, and the selected entry, title
            // and drawer stay as they were.
            case 0:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra(WebViewActivity.PARAM_URL, DataManager.getInstance().getGeneralReservationURL());
                startActivity(intent);
                return;
            case 1:
                fragment = new GetStartedMenuFragment();
                title = app.getSideMenuGetStarted();
                break;
            case 2:
                fragment = new HotelSectionAsFragment();
                title = app.getHomeHotelInfoButton();
                break;
            case 3:
                // Types 2 and 3 share the fragment class; only the secondaryHotelSection argument
                // tells them apart.
                fragment = new HotelSectionAsFragment();
                Bundle args = new Bundle();
                args.putBoolean("secondaryHotelSection", true);
                fragment.setArguments(args);
                title = app.getHomeSecondaryHotelInfoButton();
                break;
            case 4:
                fragment = new ExploreSectionAsFragment();
                title = app.getHomeStartExploringButton();
                break;
            case 5:
                fragment = new MapSectionAsFragment();
                title = app.getHomeMapButton();
                break;
            case 6:
                fragment = new MagazineSectionAsFragment();
                title = app.getHomeTodayButton();
                break;
            // An unknown type changes nothing, not even the drawer.
            default:
                return;
        }

        // replace drops the previous section's fragment, and nothing goes on the back stack, so
        // Back leaves the activity rather than returning to the previous section.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
        mMenuAdapter.setEntrySelected(type);
        setTitle(title);
        mDrawerLayout.closeDrawers();
    }
}
