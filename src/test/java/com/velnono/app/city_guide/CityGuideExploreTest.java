/*
 * Robolectric tests that walk from the Explore list to the grids, a place's detail pages and the
 * favourites, on content served by TestServer. setUp resets the app, starts the server and stores
 * feeds. It also moves the default time zone so that local time is about noon, and tearDown
 * restores the zone; the opening-hours assertions depend on that shift. openExplore, tapTile and
 * names are package-visible and also used by CityGuideListsTest. The detail tests build
 * MsCityGuideDetailFragmentActivity from PARAM_ID and PARAM_IDS extras and read the page the pager
 * shows. The favourites test also reads like counts over HTTP.
 */
package com.velnono.app.city_guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.TestServer;
import com.velnono.app.DummyFragmentActivity;
import com.velnono.app.city_guide.favorites.FavoritesActivity;
import com.velnono.core.beacon.GFINotificationHandler;
import com.velnono.core.db.FavoritesDatabaseHelper;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.notifications.ExtraBundle;
import com.velnono.core.model.ExploreObject;
import com.velnono.core.model.Timetable;
import com.velnono.core.model.TimetableDay;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home menu → Explore: the sections, the grids, a place's detail and the favourites. */
@RunWith(RobolectricTestRunner.class)
public class CityGuideExploreTest {

    private Context mContext;
    /**
     * Default zone as it was before setUp changed it, put back in tearDown.
     */
    private TimeZone mTimeZone;

    @Before
    public void setUp() throws Exception {
        TestServer.resetApp();
        TestServer.start();
        TestServer.storeFeeds();
        mContext = RuntimeEnvironment.getApplication();
        // A zone where it is about noon now: the data's places open 10-14 and 19-23 every day.
        mTimeZone = TimeZone.getDefault();
        // Offset in minutes that turns current UTC time into 12:00. For example, at 15:30 UTC, 720
        // - 930 = -210; floorMod gives 1230, which is above 720, so the offset becomes -210 and
        // the zone is GMT-03:30. At 02:00 UTC, 720 - 120 = 600 gives GMT+10:00.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int offset = Math.floorMod(720 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE), 1440);
        // Keeps the offset within -719..720 minutes, so it can be written as a GMT offset.
        offset = offset > 720 ? offset - 1440 : offset;
        // abs / 60 and abs % 60 split the minutes into hours and minutes, so -210 is written as
        // GMT-03:30.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(mTimeZone);
    }

    /** Opens Explore as the home menu does and lays its list out. */
    static RecyclerView openExplore() {
        // The fragment is named by its class name in an extra; setup runs create, start and
        // resume, so the RecyclerView is attached by the time it is looked up.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DummyFragmentActivity.class)
                .putExtra("toolbar_activated", true)
                .putExtra("fragment_name", ExploreSectionAsFragment.class.getName());
        Activity activity = Robolectric.buildActivity(DummyFragmentActivity.class, intent).setup().get();
        return (RecyclerView) activity.findViewById(R.id.fragment_section_recycler_view);
    }

    /** Lays the list out tall enough to hold every tile, taps the one at position and returns the intent it started. */
    static Intent tapTile(RecyclerView list, int position) {
        // Without a layout pass the list has no view holders, and findViewHolderForAdapterPosition
        // returns null for tiles outside the laid-out area, so the click would throw
        // NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Pops the activity recorded on the application shadow; this is null if the tile started
        // nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Names in adapter order; each item must be an ExploreObject.
     */
    static List<String> names(GridView grid) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((ExploreObject) grid.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private static GridView grid(Activity activity) {
        return (GridView) activity.findViewById(R.id.explore_grid_view);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The likes of the item on the stand-in (a DELETE of a udid that never liked it reads them). */
    private static int likesOnServer(String id) throws Exception {
        // A DELETE for udid probe; the test treats the likes in its answer as the place's current
        // count.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://api.example/share/likes/" + id + "?udid=probe").openConnection();
        connection.setRequestMethod("DELETE");
        // The \A delimiter makes the Scanner return the whole body as one token.
        String body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // Read as Number because the JSON parser may give an Integer or a Long.
        return ((Number) ((JSONObject) JSONValue.parse(body)).get("likes")).intValue();
    }

    @Test
    public void exploreHomeShowsTheSectionsHeaderFirst() {
        RecyclerView list = openExplore();
        // Tapping position 9 first lays the list out, so every position read in the loop below has
        // a view holder. It also checks that the last tile opens FavoritesActivity.
        assertEquals(FavoritesActivity.class.getName(), tapTile(list, 9).getComponent().getClassName());

        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(text(list.findViewHolderForAdapterPosition(i).itemView, R.id.txt_title));
        }
        assertEquals(Arrays.asList("Top 10", "Restaurants", "Nightlife", "Sightseeing", "Our picks", "Shopping",
                "Neighbourhoods", "Good to know", "Gallery", "Favourites"), titles);
        // The first tile has view type 18 and the next has 19, so the first tile uses its own
        // header layout.
        assertEquals(18, list.getAdapter().getItemViewType(0));
        assertEquals(19, list.getAdapter().getItemViewType(1));
    }

    @Test
    public void eachGridShowsTheObjectsOfItsTileAndOpensTheDetail() {
        RecyclerView list = openExplore();
        // Each row holds the title of the tile at that position, then the place names its grid
        // must list; Our picks, at position 4, is the only tile with two places.
        String[][] expected = {{"Top 10", "Eiffel Tower"}, {"Restaurants", "Le Petit Bistrot"}, {"Nightlife", "Blue Note Cellar"},
                {"Sightseeing", "City Museum"}, {"Our picks", "Eiffel Tower", "Le Petit Bistrot"}};
        Intent custom = null;
        for (int i = 0; i < expected.length; i++) {
            Intent intent = tapTile(list, i);
            assertEquals(ExploreGridActivity.class.getName(), intent.getComponent().getClassName());
            Activity grid = Robolectric.buildActivity(ExploreGridActivity.class, intent).setup().get();
            assertEquals(expected[i][0], text(grid.findViewById(R.id.toolbar_global), R.id.toolbar_title_text_view));
            assertEquals(Arrays.asList(expected[i]).subList(1, expected[i].length), names(grid(grid)));
            // After the loop this holds the last tile's intent, Our picks, which the click below
            // uses.
            custom = intent;
        }

        Activity grid = Robolectric.buildActivity(ExploreGridActivity.class, custom).setup().get();
        // Index 1 in Our picks is place-bistrot; PARAM_IDS carries all the grid's ids in grid
        // order.
        shadowOf(grid(grid)).performItemClick(1);
        Intent detail = shadowOf(grid).getNextStartedActivity();
        assertEquals(MsCityGuideDetailFragmentActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("place-bistrot", detail.getStringExtra("PARAM_ID"));
        assertEquals(Arrays.asList("place-tower", "place-bistrot"), detail.getStringArrayListExtra("PARAM_IDS"));
    }

    @Test
    public void shoppingTileWithOneCategoryOpensTheGridOfThatCategory() throws Exception {
        // The served content is parsed, loses its first shopping category and is written back as
        // the stored content, so Explore builds from the edited copy.
        JSONObject content = (JSONObject) JSONValue.parse(new String(Files.readAllBytes(
                new File("stubs/server/data/build/YOUR_GFI_APP_ID.json").toPath()), "UTF-8"));
        ((JSONArray) ((JSONObject) content.get("explore")).get("shoppingCategories")).remove(0);
        DataManager.writeFile(mContext, DataManager.CONTENT_FILE, content.toJSONString());

        // Position 5 is Shopping. With one category left, the tile opens that category's grid
        // directly instead of the category list that CityGuideListsTest sees with two.
        Intent intent = tapTile(openExplore(), 5);
        assertEquals(ExploreGridActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("shop-food", intent.getStringExtra("shoppingCategoryId"));
        Activity grid = Robolectric.buildActivity(ExploreGridActivity.class, intent).setup().get();
        assertEquals(Arrays.asList("Red Children Market"), names(grid(grid)));
    }

    /** Opens the detail of the restaurants' grid at its first place. */
    private MsCityGuideDetailFragmentActivity openDetail(String... ids) {
        // ids[0] becomes PARAM_ID and all the ids become PARAM_IDS, in the order given; called
        // with no ids it throws ArrayIndexOutOfBoundsException.
        Intent intent = new Intent(mContext, MsCityGuideDetailFragmentActivity.class)
                .putExtra("PARAM_ID", ids[0])
                .putStringArrayListExtra("PARAM_IDS", new ArrayList<String>(Arrays.asList(ids)));
        return Robolectric.buildActivity(MsCityGuideDetailFragmentActivity.class, intent).setup().get();
    }

    private static View page(Activity activity) {
        // The pager also keeps neighbouring pages as children; the one shown is the page whose
        // left edge equals the pager's scroll offset.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return page;
            }
        }
        throw new AssertionError("no current page");
    }

    @Test
    public void detailShowsTodaysStateHoursAndMarkdownLinks() {
        MsCityGuideDetailFragmentActivity activity = openDetail("place-bistrot", "place-jazz");
        View page = page(activity);

        assertEquals("Le Petit Bistrot", text(page, R.id.textTitle));
        assertEquals("Restaurants", text(page, R.id.textAboveTitle));
        // Open now relies on setUp's noon zone falling inside the 10-14 window.
        assertEquals("Open now", text(page, R.id.cell_opening_hours_today_status_text_view));
        assertEquals("10:00 - 14:00", text(page, R.id.cell_opening_hours_today_text_view));
        // Tapping the opening-hours section expands the full week: seven rows, one for each day.
        page.findViewById(R.id.ms_city_guide_detail_section_opening_hours_layout).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.cell_opening_hours_all_layout).getVisibility());
        assertEquals(7, ((LinearLayout) page.findViewById(R.id.cell_opening_hours_all_layout)).getChildCount());
        // The text comes from markdown: the link markup is gone from the visible text, and the URL
        // is kept as a URLSpan over the words the link covered.
        Spanned body = (Spanned) ((TextView) page.findViewById(R.id.textContent)).getText();
        assertEquals("A classic bistro. Book a table on their website.", body.toString());
        URLSpan[] links = body.getSpans(0, body.length(), URLSpan.class);
        assertEquals("http://bistrot.example/book", links[0].getURL());
        assertEquals("their website", body.subSequence(body.getSpanStart(links[0]), body.getSpanEnd(links[0])).toString());

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1, false);
        // Idling the main looper lets the pager lay out the second id, place-jazz, before its page
        // is read; that place must read Closed now at noon.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Closed now", text(page(activity), R.id.cell_opening_hours_today_status_text_view));
    }

    @Test
    public void notificationOpensThePlaceOnTheReloadedContent() throws Exception {
        // The DataManager instance is created before the content file is rewritten, so the renamed
        // title shows only if the notification path uses the rewritten content.
        DataManager.getInstance();
        String content = new String(Files.readAllBytes(new File("stubs/server/data/build/YOUR_GFI_APP_ID.json").toPath()), "UTF-8");
        DataManager.writeFile(mContext, DataManager.CONTENT_FILE, content.replace("Blue Note Cellar", "Blue Note Club"));
        // An EXPLORE bundle for place-jazz; the content intent it returns builds the detail
        // activity directly.
        Intent intent = GFINotificationHandler.getContentIntent(mContext,
                new ExtraBundle(ExtraBundle.ExtraBundleType.EXPLORE, "place-jazz", null));
        Activity detail = Robolectric.buildActivity(MsCityGuideDetailFragmentActivity.class, intent).setup().get();

        assertEquals("Blue Note Club", text(page(detail), R.id.textTitle));
    }

    @Test
    public void todaysStateFollowsTheTimetable() {
        Calendar now = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and adding 5 mod 7 maps Monday to 0
        // and Sunday to 6. For example, Wednesday (4) gives 9 % 7 = 2.
        int today = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Today 11:00-13:00, which includes noon; tomorrow 00:00-23:59; the day after 22:00 to
        // 02:00, past midnight.
        JSONArray openAt = (JSONArray) JSONValue.parse("[{\"day\": " + today + ", \"open\": \"11:00\", \"close\": \"13:00\"},"
                + "{\"day\": " + (today + 1) % 7 + ", \"open\": \"00:00\", \"close\": \"23:59\"},"
                + "{\"day\": " + (today + 2) % 7 + ", \"open\": \"22:00\", \"close\": \"02:00\"}]");
        Timetable timetable = Timetable.Factory.fromJSON(openAt);
        TimetableDay day = timetable.getCurrentTimetableDay();

        // getCurrentTimetableDay must return the very object stored for today, so == is used, not
        // equals.
        assertTrue(day == timetable.getTimetableDay(today));
        assertTrue(day.isOpen() && day.isOpenToday());
        // Tomorrow's entry covers noon too, so isOpen must depend on the day as well as the hours.
        assertFalse("another day is not open now", timetable.getTimetableDay((today + 1) % 7).isOpen());
        // A window crossing midnight: at noon it is not open yet but still counts as open today,
        // and toString keeps the times as given.
        openAt = (JSONArray) JSONValue.parse("[{\"day\": " + today + ", \"open\": \"14:00\", \"close\": \"02:00\"}]");
        day = Timetable.Factory.fromJSON(openAt).getCurrentTimetableDay();
        assertTrue(!day.isOpen() && day.isOpenToday());
        assertEquals("14:00 - 02:00", day.toString());
        // An empty timetable still gives a day object, closed and not open today, rather than
        // null.
        day = Timetable.Factory.fromJSON(new JSONArray()).getCurrentTimetableDay();
        assertTrue(!day.isOpen() && !day.isOpenToday());
    }

    @Test
    public void favouriteTogglesTheDatabaseTheServerAndTheFavourites() throws Exception {
        // The server's count is read before the click, so the later checks work whatever the
        // served data starts with.
        final int likes = likesOnServer("place-jazz");
        MsCityGuideDetailFragmentActivity detail = openDetail("place-jazz");
        TextView button = (TextView) page(detail).findViewById(R.id.buttonFavorites);
        // The ExploreObject passed to the first fragment is the instance the button updates, so
        // its likes can be read here.
        ExploreObject place = (ExploreObject) detail.getSupportFragmentManager().getFragments().get(0)
                .getArguments().getSerializable(MsCityDetailSectionFragment.PARAM_CHILD);
        FavoritesDatabaseHelper db = new FavoritesDatabaseHelper(mContext);
        assertEquals("Add to favourites", button.getText().toString());

        button.performClick();
        assertTrue(db.isExploreObjectLiked(place));
        // The local count moves to 1, while the server count rises by one from its own start; the
        // server update is not immediate, so it is polled.
        assertEquals(1, place.getLikes());
        assertEquals("Remove from favourites", button.getText().toString());
        assertTrue(TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return likesOnServer("place-jazz") == likes + 1;
            }
        }));
        // A fresh FavoritesActivity must list the liked place, and clicking it opens place-jazz.
        Activity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        assertEquals(Arrays.asList("Blue Note Cellar"), names(grid(favorites)));
        shadowOf(grid(favorites)).performItemClick(0);
        assertEquals("place-jazz", shadowOf(favorites).getNextStartedActivity().getStringExtra("PARAM_ID"));

        // A second click undoes the first: the database entry, the local count, the label and the
        // server count all go back.
        button.performClick();
        assertFalse(db.isExploreObjectLiked(place));
        assertEquals(0, place.getLikes());
        assertEquals("Add to favourites", button.getText().toString());
        assertTrue(TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return likesOnServer("place-jazz") == likes;
            }
        }));
        // After the unlike, a new FavoritesActivity shows an empty grid; the database helper is
        // closed last.
        assertEquals(0, grid(Robolectric.buildActivity(FavoritesActivity.class).setup().get()).getAdapter().getCount());
        db.close();
    }
}
