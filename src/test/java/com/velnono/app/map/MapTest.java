/*
 * Checks the maps of the map section, of MapActivity and of a Today article by reading back their
 * markers and camera zoom. mapOf idles the main looper, asks the MapView with id map for its
 * GoogleMap, and idles again so the callback has delivered the map. titles lists the marker titles
 * in marker order. Each test builds one screen, gets its map and asserts markers, positions and
 * zoom. This includes the places button, which toggles between the hotel alone and the hotel with
 * its nearby places.
 */
package com.velnono.app.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.velnono.R;
import com.velnono.TestServer;
import com.velnono.app.DummyFragmentActivity;
import com.velnono.app.magazine.MagazineDetailFragmentActivity;
import com.velnono.app.magazine.TodayItemListByCategory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map section, MapActivity and the maps of the Today articles, read off the maps stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.resetApp();
        TestServer.storeFeeds();
    }

    /** The map of the activity's MapView "map" once the code has placed its markers. */
    private static GoogleMap mapOf(Activity activity) {
        // A one-element array so the callback can hand the map out; it stays null if the callback
        // has not run after idling.
        final GoogleMap[] map = new GoogleMap[1];
        // The first idle lets the screen place its markers before the map is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        ((MapView) activity.findViewById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        // getMapAsync delivers the map through the callback, so the looper must run again before
        // map[0] is set.
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    private static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<String>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    @Test
    public void mapSectionPlacesTheHotelThenThePlacesWithTheButton() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DummyFragmentActivity.class);
        intent.putExtra("toolbar_activated", true);
        intent.putExtra("fragment_name", MapSectionAsFragment.class.getName());
        DummyFragmentActivity activity = Robolectric.buildActivity(DummyFragmentActivity.class, intent).setup().get();
        GoogleMap map = mapOf(activity);

        // At first the map shows only the hotel marker.
        assertEquals(Arrays.asList("Hotel Example Paris"), titles(map));
        assertEquals(new LatLng(48.8566, 2.3122), map.getMarkers().get(0).getPosition());
        // The camera starts at zoom 16.
        assertEquals(16.0f, map.getCameraPosition().zoom, 0.001f);

        View button = activity.findViewById(R.id.map_section_poi_button);
        assertEquals("Places", ((android.widget.Button) button).getText().toString());
        button.performClick();
        // Places adds six points to the hotel, seven markers in all, and the camera zooms out to
        // fit them.
        assertEquals(7, map.getMarkers().size());
        assertTrue(titles(map).containsAll(Arrays.asList("Hotel Example Paris", "Le Petit Bistrot", "Blue Note Cellar")));
        assertTrue(map.getCameraPosition().zoom < 16.0f);

        // A second tap removes the places and leaves only the hotel marker.
        button.performClick();
        assertEquals(Arrays.asList("Hotel Example Paris"), titles(map));
    }

    @Test
    public void todayItemMapButtonOpensMapActivityAtItsPoint() throws Exception {
        Intent list = new Intent(RuntimeEnvironment.getApplication(), TodayItemListByCategory.class);
        list.putExtra(TodayItemListByCategory.PARAM_CATEGORY_ID, "cat-concerts");
        TodayItemListByCategory activity = Robolectric.buildActivity(TodayItemListByCategory.class, list).setup().get();
        ListView rows = (ListView) activity.findViewById(R.id.today_item_list_view);
        // The concerts category lists three items.
        assertEquals(3, rows.getAdapter().getCount());
        // Row 0 is "Jazz by the river"; its locate icon starts MapActivity.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_locate_image_view).performClick();

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
        GoogleMap map = mapOf(Robolectric.buildActivity(MapActivity.class, intent).setup().get());
        Marker marker = map.getMarkers().get(0);
        // Only the item's own point is marked, titled with the item and with its address as the
        // snippet, at zoom 16.
        assertEquals(1, map.getMarkers().size());
        assertEquals(new LatLng(48.853, 2.3499), marker.getPosition());
        assertEquals("Jazz by the river", marker.getTitle());
        assertEquals("Quai de la Tournelle, Paris", marker.getSnippet());
        assertEquals(16.0f, map.getCameraPosition().zoom, 0.001f);
    }

    @Test
    public void mapActivityWithoutExtrasShowsTheHotel() throws Exception {
        // Built with no intent extras, the activity falls back to the hotel.
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        Marker marker = mapOf(activity).getMarkers().get(0);

        assertEquals("Hotel Example Paris", marker.getTitle());
        assertEquals(new LatLng(48.8566, 2.3122), marker.getPosition());
    }

    @Test
    public void todayArticleMapPlacesOneMarkerPerAddressAndCapsTheZoom() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MagazineDetailFragmentActivity.class);
        intent.putExtra("PARAM_ID", "today-photo");
        GoogleMap map = mapOf(Robolectric.buildActivity(MagazineDetailFragmentActivity.class, intent).setup().get());

        // The map has one marker per address of the article; index 1 is the second address.
        assertEquals(2, map.getMarkers().size());
        assertEquals(new LatLng(48.8656, 2.3141), map.getMarkers().get(1).getPosition());
        // the two points fit at about zoom 17.8; the code zooms out one level and caps at 16
        assertEquals(16.0f, map.getCameraPosition().zoom, 0.001f);
    }
}
