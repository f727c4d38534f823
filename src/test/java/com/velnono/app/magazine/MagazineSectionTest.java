/*
 * Covers the Today section of the home menu. openToday hosts MagazineSectionAsFragment in a test
 * activity and waits until the pager has the expected number of pages, each with its grid. pages
 * and pageTitles read the items back page by page. pickOption drives the option button and its
 * menu dialog, and search and openFilters build on it. The tests check page layout, search,
 * category filters and their saved preferences, the grid adapters' contexts, a ticket link with no
 * app to open it, the weather screen and the article opened from the grid.
 */
package com.velnono.app.magazine;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.TestServer;
import com.velnono.app.DummyFragmentActivity;
import com.velnono.app.weather.WeatherActivity;
import com.velnono.core.helper.GFISharedPreferencesHelper;
import com.velnono.core.model.TodayItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home menu → Today: pages, search, category filters, weather and the article. */
@RunWith(RobolectricTestRunner.class)
public class MagazineSectionTest {

    /**
     * Set by openToday; the helpers below read from them, so openToday must run before any of
     * them.
     */
    private DummyFragmentActivity mActivity;
    private MagazineSectionAsFragment mFragment;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.resetApp();
        TestServer.storeFeeds();
    }

    /** Opens Today as the home menu does and waits for its pages. */
    private void openToday(final int pages) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DummyFragmentActivity.class);
        intent.putExtra("toolbar_activated", true);
        intent.putExtra("fragment_name", MagazineSectionAsFragment.class.getName());
        mActivity = Robolectric.buildActivity(DummyFragmentActivity.class, intent).setup().get();
        mFragment = (MagazineSectionAsFragment) mActivity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Waits until the adapter count and the number of ready grids both equal pages; pages()
        // returns an empty list while pages are being rebuilt, so both checks must agree. With
        // five items at four per page, pages is 2.
        assertTrue(TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager().getAdapter().getCount() == pages && pages().size() == pages;
            }
        }));
    }

    private ViewPager pager() {
        return (ViewPager) mFragment.getView().findViewById(R.id.viewPager);
    }

    /** The grid of each page, in page order (both pages of two are held), or none while rebuilding. */
    private List<GridView> pages() {
        ViewPager pager = pager();
        List<GridView> grids = new ArrayList<GridView>();
        // Pages are read only when each one is attached as a child; otherwise the list stays empty
        // and callers keep waiting.
        if (pager.getChildCount() == pager.getAdapter().getCount()) {
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                // Fetches the page fragment at position i; a single page whose view is not yet
                // created makes the whole result empty.
                Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
                if (page.getView() == null) {
                    return new ArrayList<GridView>();
                }
                grids.add((GridView) page.getView().findViewById(R.id.magazine_grid_view));
            }
        }
        return grids;
    }

    /** The item titles of each page, in page order. */
    private List<List<String>> pageTitles() {
        List<List<String>> pages = new ArrayList<List<String>>();
        for (GridView grid : pages()) {
            List<String> titles = new ArrayList<String>();
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                // The cast to TodayItem relies on the grid adapter holding TodayItem objects.
                titles.add(((TodayItem) grid.getAdapter().getItem(i)).getTitle());
            }
            pages.add(titles);
        }
        return pages;
    }

    /** Taps the option button, then the menu entry with the id; the menu is dismissed. */
    private void pickOption(int entryId) throws Exception {
        mFragment.getView().findViewById(R.id.ms_general_pager_filter_open_image_view).performClick();
        // Runs the click's pending work so the menu dialog fragment is committed before it is
        // looked up by tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment menu = (DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag("OptionMenuDialog");
        menu.getView().findViewById(entryId).performClick();
        // Idles again so the entry's action, such as showing a dialog or starting an activity, has
        // taken effect.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Opens the filter overlay through the option menu and waits for its fade. */
    private GridView openFilters() throws Exception {
        pickOption(R.id.option_menu_filters_text_view);
        // 800 ms of looper time lets the overlay's fade finish before its grid is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        return (GridView) mFragment.getView().findViewById(R.id.frame_magazine_filter_grid_view);
    }

    @Test
    public void pagesHoldFourItemsEachNewestFirst() throws Exception {
        openToday(2);

        // Five items: four on the first page in this order, and the fifth alone on the second.
        assertEquals(Arrays.asList(
                Arrays.asList("A century of photography", "Jazz by the river", "Impressionists at the museum", "A night at the opera"),
                Arrays.asList("Organ recital")), pageTitles());
        // The right arrow shows because there is a second page.
        assertEquals(View.VISIBLE, mFragment.getView().findViewById(R.id.imageRightArrow).getVisibility());
    }

    @Test
    public void searchNarrowsTheItemsAndShowsInTheSearchBar() throws Exception {
        openToday(2);
        pickOption(R.id.option_menu_search_text_view);
        DialogFragment search = (DialogFragment) mFragment.getChildFragmentManager().findFragmentByTag("SearchDialog");
        ((EditText) search.getView().findViewById(R.id.search_dialog_edit_text)).setText("RIVER");
        search.getView().findViewById(R.id.search_dialog_button).performClick();

        // The results arrive after a reload, so the test waits until a single page holds the one
        // match.
        assertTrue(TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pageTitles().equals(Arrays.asList(Arrays.asList("Jazz by the river")));
            }
        }));
        assertEquals(View.VISIBLE, mFragment.getView().findViewById(R.id.ms_general_page_search_layout).getVisibility());
        assertEquals("RIVER", ((TextView) mFragment.getView().findViewById(R.id.ms_general_page_search_text_view)).getText().toString());
    }

    /** Searches through the option menu's search dialog. */
    private void search(String text) throws Exception {
        pickOption(R.id.option_menu_search_text_view);
        DialogFragment search = (DialogFragment) mFragment.getChildFragmentManager().findFragmentByTag("SearchDialog");
        ((EditText) search.getView().findViewById(R.id.search_dialog_edit_text)).setText(text);
        search.getView().findViewById(R.id.search_dialog_button).performClick();
    }

    @Test
    public void aCategoryChangeEndsTheSearchWhichCanThenBeMadeAgain() throws Exception {
        final List<List<String>> river = Arrays.asList(Arrays.asList("Jazz by the river"));
        openToday(2);
        search("RIVER");
        assertTrue(TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pageTitles().equals(river);
            }
        }));

        // Position 0 in the filter grid is Exhibitions.
        openFilters().performItemClick(null, 0, 0); // Exhibitions off
        // Back closes the overlay, which reloads the items with the new filter.
        mActivity.onBackPressed();
        assertTrue(TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With Exhibitions off, the three concerts fill one page; all three show rather
                // than the search match, because the category change ended the search.
                return pageTitles().size() == 1 && pageTitles().get(0).size() == 3;
            }
        }));
        // The search bar is hidden once the search has ended.
        assertEquals(View.GONE, mFragment.getView().findViewById(R.id.ms_general_page_search_layout).getVisibility());

        // A new search still works after the category change.
        search("RIVER");
        assertTrue(TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pageTitles().equals(river);
            }
        }));
    }

    @Test
    public void categoryOffRemovesItsItemsKeepsOneOnAndSurvivesARestart() throws Exception {
        openToday(2);
        GridView filters = openFilters();
        View overlay = mFragment.getView().findViewById(R.id.frame_magazine_filter_layout);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Two categories: Exhibitions at position 0 and Concerts at position 1.
        assertEquals(2, filters.getAdapter().getCount());

        filters.performItemClick(null, 1, 1); // Concerts off
        filters.performItemClick(null, 0, 0); // Exhibitions is the last one on: stays on
        // Each category's flag is stored under its id plus _activated; true is the default for a
        // missing key, so reading false proves the value was written.
        assertFalse(GFISharedPreferencesHelper.getBoolean("cat-concerts_activated", true));
        assertTrue(GFISharedPreferencesHelper.getBoolean("cat-exhibitions_activated", true));

        mActivity.onBackPressed(); // claimed by the overlay: closes it and reloads
        assertTrue(TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pageTitles().equals(Arrays.asList(Arrays.asList("A century of photography", "Impressionists at the museum")));
            }
        }));
        assertEquals(View.GONE, overlay.getVisibility());
        // Back only closed the overlay; the activity is not finishing.
        assertFalse(mActivity.isFinishing());

        // Resets the app but keeps the preferences, so the reopened section still shows only
        // exhibitions, now on one page.
        TestServer.resetApp();
        openToday(1);
        assertEquals(Arrays.asList(Arrays.asList("A century of photography", "Impressionists at the museum")), pageTitles());
    }

    @Test
    public void closingTheFiltersAgainWithoutAChangeKeepsThePage() throws Exception {
        openToday(2);
        GridView filters = openFilters();
        // Clicking position 1 twice turns Concerts off and then on again, leaving the filters as
        // they were.
        filters.performItemClick(null, 1, 1);
        filters.performItemClick(null, 1, 1); // Concerts off and on again: one reload on closing
        mActivity.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Moves to the second page, so any later reload would show up as a return to page 0.
        pager().setCurrentItem(1);

        // Opening and closing the filters with no change must not reload, so the pager stays on
        // page 1.
        openFilters();
        mActivity.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, pager().getCurrentItem());
    }

    @Test
    public void gridAdaptersInflateWithTheActivityTheyWereMadeFor() throws Exception {
        // Two activities give two distinct contexts.
        android.app.Activity first = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        android.app.Activity second = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.velnono.core.helper.DataManager data = com.velnono.core.helper.DataManager.getInstance();

        com.velnono.core.adapter.MagazineGridAdapter today = new com.velnono.core.adapter.MagazineGridAdapter(first, data.getAllTodayItems());
        // A second adapter built with another activity must not change the context the first
        // adapter inflates with.
        new com.velnono.core.adapter.MagazineGridAdapter(second, data.getAllTodayItems());
        // A view from the first adapter is inflated with the first activity as its context.
        assertEquals(first, today.getView(0, null, new GridView(first)).getContext());

        com.velnono.core.adapter.ExploreGridAdapter explore = new com.velnono.core.adapter.ExploreGridAdapter(first);
        explore.setData(data.getExploreObjects());
        new com.velnono.core.adapter.ExploreGridAdapter(second);
        assertEquals(first, explore.getView(0, null, new GridView(first)).getContext());
    }

    @Test
    public void aTicketLinkNoAppOpensKeepsTheListOpen() throws Exception {
        android.app.Activity list = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // With activity checking on, starting an intent that no activity resolves throws
        // ActivityNotFoundException instead of just being recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        TodayItem item = com.velnono.core.helper.DataManager.getInstance().getAllTodayItems().get(0);
        // A URL with no scheme, for which no app is found.
        item.setTicketUrl("tickets.example/impressionists");

        new com.velnono.core.adapter.TodayItemsAdapter(list).onTicketButtonSelected(item);
        // The handler has to cope with no matching app and leave the list activity running.
        assertFalse(list.isFinishing());
    }

    @Test
    public void weatherShowsTheWeatherItems() throws Exception {
        openToday(2);
        pickOption(R.id.option_menu_weather_text_view);
        // The weather entry starts WeatherActivity; the test builds that activity from the
        // recorded intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), intent.getComponent().getClassName());

        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class, intent).setup().get();
        // Visible texts in layout order: two items of four texts each, with the later day first.
        List<String> texts = TestServer.visibleTexts(weather.findViewById(R.id.weather_items_layout));
        assertEquals(Arrays.asList("Weather in Paris", "Saturday 4 May", "Showers tomorrow, 17°C", "Rain from the morning on.",
                "Weather in Paris", "Friday 3 May", "Sunny afternoon, 24°C", "Clear skies until the evening."), texts);
    }

    @Test
    public void gridTapOpensTheArticleOfTheItem() throws Exception {
        openToday(2);
        GridView grid = pages().get(0);
        // Clicks the first cell's view; the item it opens is identified by the PARAM_ID extra.
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MagazineDetailFragmentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("today-photo", intent.getStringExtra("PARAM_ID"));

        MagazineDetailFragmentActivity detail = Robolectric.buildActivity(MagazineDetailFragmentActivity.class, intent).setup().get();
        View article = detail.findViewById(R.id.scroll);
        assertEquals("A century of photography", ((TextView) article.findViewById(R.id.textTitle)).getText().toString());
        assertEquals("Exhibitions", ((TextView) article.findViewById(R.id.textAboveTitle)).getText().toString());
        // Both addresses of the item, separated by a blank line.
        assertEquals("3 avenue du Général Eisenhower, Paris\n\nAvenue Winston Churchill, Paris",
                ((TextView) article.findViewById(R.id.textAddress)).getText().toString());
        assertEquals("Share", ((TextView) article.findViewById(R.id.buttonShare)).getText().toString());
    }
}
