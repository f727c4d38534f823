/*
 * Robolectric tests for the side-menu home activity, in which menu taps and Get started buttons
 * replace the section fragment in the container instead of starting new activities. setUp stores
 * the sideMenu and secondaryHotelSection flags on top of fresh feeds, so the menu has seven rows,
 * including "Get started" and "Residences". After a tap, section idles the main looper so a
 * pending fragment transaction is applied before the container is read. title reads the toolbar,
 * and selected finds the highlighted rows by their white text. The row helpers come from
 * HomeScreenTest.
 */
package com.velnono.app.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.TestServer;
import com.velnono.app.GetStartedMenuFragment;
import com.velnono.app.SplashActivity;
import com.velnono.app.WebViewActivity;
import com.velnono.app.city_guide.ExploreSectionAsFragment;
import com.velnono.app.hotel.HotelSectionAsFragment;
import com.velnono.core.drawable.PagerIndicator;
import com.velnono.core.drawable.SelectedPagerIndicator;
import com.velnono.core.helper.DataManager;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The side-menu home (MenuHomeActivity) and its Get started pages. */
@RunWith(RobolectricTestRunner.class)
public class MenuHomeActivityTest {

    private Context mContext;

    @Before
    public void setUp() throws Exception {
        TestServer.resetApp();
        TestServer.start();
        TestServer.storeFeeds();
        mContext = RuntimeEnvironment.getApplication();
        // Both flags are stored before any activity is built. sideMenu makes the splash start
        // MenuHomeActivity, and secondaryHotelSection adds the "Residences" row and Get started
        // page.
        HomeScreenTest.storeFlags(mContext, "sideMenu", "true", "secondaryHotelSection", "true");
    }

    private MenuHomeActivity menuHome() {
        return Robolectric.buildActivity(MenuHomeActivity.class).setup().get();
    }

    private static Fragment section(MenuHomeActivity home) {
        // Idling runs the fragment transaction that a tap or button posted, so findFragmentById
        // returns the new section rather than the old one.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String title(MenuHomeActivity home) {
        return ((TextView) home.findViewById(R.id.toolbar_title_text_view)).getText().toString();
    }

    /** The selected entries' texts: the template colours the selected row's text white. */
    private static String selected(MenuHomeActivity home) {
        StringBuilder selected = new StringBuilder();
        for (View row : HomeScreenTest.rows((ListView) home.findViewById(R.id.menu_items))) {
            TextView text = (TextView) row.findViewById(R.id.cell_menu_text_view);
            // Only an exact Color.WHITE match counts as selected. Texts are joined with no
            // separator, so two selected rows would give a string such as "Get startedResidences"
            // and fail the equality checks.
            if (text.getCurrentTextColor() == android.graphics.Color.WHITE) {
                selected.append(text.getText());
            }
        }
        return selected.toString();
    }

    /**
     * The splash, running on stored content while the server is down, must route to
     * MenuHomeActivity. That activity must open on the Get started section, with one pager page
     * and one indicator dot per section.
     */
    @Test
    public void launchWithTheSideMenuFlagLandsOnGetStarted() throws Exception {
        // The stored content has the flag on; with the server down the splash goes on with it.
        // The hotel's name is copied into the subtitle as written, '$' and all.
        JSONObject content = (JSONObject) JSONValue.parse(new String(Files.readAllBytes(
                mContext.getFileStreamPath(DataManager.CONTENT_FILE).toPath()), "UTF-8"));
        ((JSONObject) content.get("hotel")).put("name", "Hostel $1 Nights");
        DataManager.writeFile(mContext, DataManager.CONTENT_FILE, content.toJSONString());
        // Taking the server down makes the splash go on with the stored content just written,
        // including the changed hotel name.
        TestServer.down();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits until the splash shows its button, which is what the test clicks to leave the
        // splash.
        assertTrue(TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.findViewById(R.id.button).getVisibility() == View.VISIBLE;
            }
        }));
        splash.findViewById(R.id.button).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MenuHomeActivity.class.getName(), intent.getComponent().getClassName());

        MenuHomeActivity home = Robolectric.buildActivity(MenuHomeActivity.class, intent).setup().get();
        // "Get started" comes second, after Book now, and the five rows after it are the sections
        // the pager covers.
        assertEquals(Arrays.asList("Book now", "Get started", "The hotel", "Explore Paris", "Today", "Map", "Residences"),
                HomeScreenTest.texts(HomeScreenTest.rows((ListView) home.findViewById(R.id.menu_items))));
        assertTrue(section(home) instanceof GetStartedMenuFragment);
        assertEquals("Get started", title(home));
        assertEquals("Get started", selected(home));

        // One page per section, texts from the content, else from the strings feed
        View root = section(home).getView();
        ViewPager pager = (ViewPager) root.findViewById(R.id.get_started_viewPager);
        // Five pages, one for each row after Get started: the hotel, Explore Paris, Today, Map and
        // Residences.
        assertEquals(5, pager.getAdapter().getCount());
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        assertEquals("Welcome", ((TextView) page.findViewById(R.id.title_text_view)).getText().toString());
        // The "$1" in the name shows as written. A regex replacement string would instead read it
        // as a group reference.
        assertEquals("Your stay at Hostel $1 Nights", ((TextView) page.findViewById(R.id.subtitle_text_view)).getText().toString());
        assertEquals("Discover the hotel", ((TextView) page.findViewById(R.id.button_text_view)).getText().toString());

        // The indicator: one dot per page, the current one selected
        ViewGroup dots = (ViewGroup) ((ViewGroup) root.findViewById(R.id.get_started_view_pager_indicator)).getChildAt(0);
        assertEquals(5, dots.getChildCount());
        for (int i = 0; i < 5; i++) {
            // getCurrent picks the drawable for the view's current state, so only the first dot,
            // the current page, is expected to be a SelectedPagerIndicator.
            Drawable dot = ((ImageView) dots.getChildAt(i)).getDrawable().getCurrent();
            assertTrue(dot instanceof PagerIndicator);
            assertEquals(i == 0, dot instanceof SelectedPagerIndicator);
        }
    }

    /**
     * The button on the second Get started page must switch the container to the secondary hotel
     * section, set the toolbar title to "Residences" and highlight that row.
     */
    @Test
    public void getStartedButtonShowsItsSection() throws Exception {
        ActivityController<MenuHomeActivity> controller = Robolectric.buildActivity(MenuHomeActivity.class).setup();
        MenuHomeActivity home = controller.get();
        ViewPager pager = (ViewPager) section(home).getView().findViewById(R.id.get_started_viewPager);
        // Page 2 is the secondary hotel's
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        // The click replaces the section inside this activity; section(home) below idles so the
        // replacement has taken effect.
        page.findViewById(R.id.button_text_view).performClick();
        assertEquals("Residences", title(home));

        Fragment hotel = section(home);
        assertTrue(hotel instanceof HotelSectionAsFragment);
        assertTrue(hotel.getArguments().getBoolean("secondaryHotelSection"));
        assertEquals("Residences", selected(home));
        controller.pause(); // stops the section's gallery timer
    }

    /**
     * After the activity is recreated, the second Get started page must show the same texts as
     * before and its button must still switch to "Residences".
     */
    @Test
    public void getStartedPagesKeepTheirTextsAndButtonWhenTheActivityIsRecreated() throws Exception {
        ActivityController<MenuHomeActivity> controller = Robolectric.buildActivity(MenuHomeActivity.class).setup();
        ViewPager pager = (ViewPager) section(controller.get()).getView().findViewById(R.id.get_started_viewPager);
        // The page's visible texts are recorded before recreation, to be compared with the
        // restored page.
        List<String> texts = TestServer.visibleTexts(((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView());

        // recreate destroys this instance and builds a new one, which is why the activity is
        // fetched again from the controller.
        controller.recreate();
        MenuHomeActivity home = controller.get();
        pager = (ViewPager) section(home).getView().findViewById(R.id.get_started_viewPager);
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        assertEquals(texts, TestServer.visibleTexts(page));
        page.findViewById(R.id.button_text_view).performClick();
        assertEquals("Residences", title(home));
    }

    /**
     * Menu taps on sections replace the fragment in place and move the highlight. Book now instead
     * starts WebViewActivity and leaves the current section untouched.
     */
    @Test
    public void menuTapShowsItsSection() throws Exception {
        MenuHomeActivity home = menuHome();
        // Row 3 is "Explore Paris", counting Book now as 0 and Get started as 1.
        HomeScreenTest.rows((ListView) home.findViewById(R.id.menu_items)).get(3).performClick();
        assertEquals("Explore Paris", title(home));
        assertTrue(section(home) instanceof ExploreSectionAsFragment);
        assertEquals("Explore Paris", selected(home));

        // Book now opens the reservation page and leaves the section as it is
        HomeScreenTest.rows((ListView) home.findViewById(R.id.menu_items)).get(0).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The booking address travels in the "url" extra of the intent.
        assertEquals("http://booking.example/hotel-example-paris", intent.getStringExtra("url"));
        assertTrue(section(home) instanceof ExploreSectionAsFragment);
    }
}
