/*
 * Robolectric tests of the screens reached from the Explore tiles and toolbar: good to know,
 * shopping categories, neighbourhoods, galleries and around me. They reuse CityGuideExploreTest's
 * openExplore, tapTile and names. openTile chains these helpers, checks which screen was started
 * and builds it from the recorded intent. rows flattens each list row's visible texts, and
 * clickRow returns the activity a row click starts. The gallery test also recreates its activity
 * to check that the chosen page survives.
 */
package com.velnono.app.city_guide;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.TestServer;
import com.velnono.app.AroundMeActivity;
import com.velnono.app.DummyFragmentActivity;
import com.velnono.app.city_guide.good_to_know.GoodToKnowListActivity;
import com.velnono.app.city_guide.neighborhood.NeighborhoodActivity;
import com.velnono.app.city_guide.neighborhood.NeighborhoodCategoriesActivity;
import com.velnono.app.city_guide.shopping.ShoppingCategoriesActivity;
import com.velnono.app.hotel.gallery.GalleryActivity;
import com.velnono.app.hotel.gallery.GalleryFragment;
import com.velnono.app.hotel.gallery.GalleryListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Explore tiles and toolbar → good to know, shopping, neighbourhoods, galleries, around me. */
@RunWith(RobolectricTestRunner.class)
public class CityGuideListsTest {

    private Context mContext;

    @Before
    public void setUp() throws Exception {
        // Same reset, server start and stored feeds as CityGuideExploreTest, without its time-zone
        // shift.
        TestServer.resetApp();
        TestServer.start();
        TestServer.storeFeeds();
        mContext = RuntimeEnvironment.getApplication();
    }

    /** Taps the Explore tile at position, checks the screen it opens and starts that screen. */
    private static <T extends Activity> T openTile(int position, Class<T> screen) {
        // Each call builds a new Explore list, so every openTile starts from a fresh activity.
        Intent intent = CityGuideExploreTest.tapTile(CityGuideExploreTest.openExplore(), position);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title_text_view)).getText().toString();
    }

    /** The rows' texts (title, and the text under it when shown) of the list of the screen. */
    private static List<String> rows(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.city_guide_list_view);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A row adds one or two entries depending on how many of its texts are visible: good
            // to know's two rows give four.
            rows.addAll(TestServer.visibleTexts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    private static Intent clickRow(Activity activity, int position) {
        shadowOf((ListView) activity.findViewById(R.id.city_guide_list_view)).performItemClick(position);
        // Returns null when the row click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void goodToKnowListsTheEntries() {
        // Position 7 is Good to know in the tile order that CityGuideExploreTest checks.
        Activity activity = openTile(7, GoodToKnowListActivity.class);

        assertEquals("Good to know", title(activity));
        assertEquals(Arrays.asList("Metro", "Trains run from 5:30 to 1:00.", "Tipping", "Service is included in the bill."),
                rows(activity));
    }

    @Test
    public void shoppingListsTheCategoriesAndOpensTheGridOfOne() {
        Activity activity = openTile(5, ShoppingCategoriesActivity.class);
        assertEquals(Arrays.asList("Fashion", "Food"), rows(activity));

        // Row 1 is Food; its grid intent carries the category id, the type shopping and the row
        // title.
        Intent grid = clickRow(activity, 1);
        assertEquals(ExploreGridActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals("shop-food", grid.getStringExtra("shoppingCategoryId"));
        assertEquals("shopping", grid.getStringExtra("exploreType"));
        assertEquals("Food", grid.getStringExtra("TITLE_CATEGORY"));
    }

    @Test
    public void neighbourhoodsListAndOneShowsItsTextAndPlaces() {
        Activity activity = openTile(6, NeighborhoodCategoriesActivity.class);
        assertEquals(Arrays.asList("Le Marais", "Montmartre"), rows(activity));

        // Row 0 is Le Marais; the intent carries its id, and the neighbourhood screen built from
        // it shows its name, text and places.
        Intent intent = clickRow(activity, 0);
        assertEquals("nb-marais", intent.getStringExtra("neighborhoodId"));
        Activity neighborhood = Robolectric.buildActivity(NeighborhoodActivity.class, intent).setup().get();
        assertEquals("Le Marais", ((TextView) neighborhood.findViewById(R.id.neighborhood_name_text_view)).getText().toString());
        assertEquals("Old mansions and small shops.", ((TextView) neighborhood.findViewById(R.id.neighborhood_text_text_view)).getText().toString());
        GridView places = (GridView) neighborhood.findViewById(R.id.explore_grid_view);
        assertEquals(Arrays.asList("Le Petit Bistrot", "Red Children Market"), CityGuideExploreTest.names(places));
        shadowOf(places).performItemClick(1);
        // Index 1 in the neighbourhood grid is Red Children Market, id place-market.
        assertEquals("place-market", shadowOf(neighborhood).getNextStartedActivity().getStringExtra("PARAM_ID"));
    }

    @Test
    public void galleriesListAndAPickOpensItsPageKeptAcrossRecreation() {
        GalleryListActivity activity = openTile(8, GalleryListActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.gallery_list_list_view);
        // Position 8 is Gallery, with three galleries; the first visible text of row 1 is its
        // title.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Roofs of Paris", TestServer.visibleTexts(list.getAdapter().getView(1, null, list)).get(0));

        shadowOf(list).performItemClick(2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
        // Row 2 passes itemPosition 2, and the gallery opens at that page.
        assertEquals(2, intent.getIntExtra("itemPosition", 0));
        ActivityController<GalleryActivity> gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup();
        assertEquals(2, pager(gallery.get()).getCurrentPage());
        pager(gallery.get()).setCurrentPage(1);
        // recreate destroys and rebuilds the activity; the page chosen after launch, 1, must win
        // over the intent's 2.
        gallery.recreate();
        assertEquals(1, pager(gallery.get()).getCurrentPage());
    }

    private static GalleryFragment pager(Activity gallery) {
        // Found through the platform fragment manager, not the support one.
        return (GalleryFragment) gallery.getFragmentManager().findFragmentById(R.id.gallery_fragment);
    }

    /** Opens Around me from the Explore toolbar. */
    private Activity openAroundMe() {
        RecyclerView list = CityGuideExploreTest.openExplore();
        // The around-me icon is in the hosting activity's toolbar, reached through the list's
        // context.
        View icon = ((Activity) list.getContext()).findViewById(R.id.toolbar_around_me_image_view);
        icon.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AroundMeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AroundMeActivity.class, intent).setup().get();
    }

    @Test
    public void aroundMeOrdersByDistanceFromTheDeviceElseTheHotel() {
        // No location: from the hotel (near the Eiffel Tower)
        assertEquals(Arrays.asList("Eiffel Tower", "1.3 km", "Maison Couture", "1.6 km"), rows(openAroundMe()).subList(0, 4));

        // Grants the permission, enables GPS and sets a last known fix stamped with the current
        // time, so the device position replaces the hotel's as the origin.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(48.8840);
        location.setLongitude(2.3390);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Activity activity = openAroundMe();

        // Rows alternate name and distance: under a kilometre in whole metres, above it in
        // kilometres with one decimal.
        assertEquals(Arrays.asList("Blue Note Cellar", "70 m", "Maison Couture", "2.2 km"), rows(activity).subList(0, 4));
        Intent detail = clickRow(activity, 0);
        assertEquals("place-jazz", detail.getStringExtra("PARAM_ID"));
        // PARAM_IDS follows the row order, so its second id belongs to the second row,
        // place-boutique.
        assertEquals("place-boutique", detail.getStringArrayListExtra("PARAM_IDS").get(1));
    }
}
