/*
 * Tests the rich pages that push triggers show over a detail screen. setUp stores the build, today
 * and strings feeds where DataManager reads them. openTodayDetail opens a magazine detail for a
 * today item, and scrollTo moves its scroll view and fires the scroll listeners by hand. The first
 * test checks that scrolling past half the screen height shows a banner page only once. The second
 * reads the triggers recorded at the CMS endpoint to check that a trigger with no page is reported
 * once. The last shows each template through RichPageHelper and follows its button; pages are
 * always found by the fragment tag "RichPageHelper".
 */
package com.velnono.app.rich_page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ScrollView;

import com.velnono.R;
import com.velnono.TestServer;
import com.velnono.app.city_guide.MsCityGuideDetailFragmentActivity;
import com.velnono.app.hotel.MsHotelDetailFragmentActivity;
import com.velnono.app.magazine.MagazineDetailFragmentActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.RichPageHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push triggers read on a detail screen, and the rich pages they show. */
@RunWith(RobolectricTestRunner.class)
public class RichPageTest {

    private Context mContext;

    @Before
    public void setUp() throws Exception {
        TestServer.resetApp();
        TestServer.start();
        mContext = RuntimeEnvironment.getApplication();
        storeFeed("build/YOUR_GFI_APP_ID.json", DataManager.CONTENT_FILE);
        storeFeed("today/YOUR_GFI_APP_ID.json", DataManager.TODAY_FILE);
        storeFeed("strings/paris.json", DataManager.STRINGS_FILE);
    }

    /** Stores the stand-in's feed as the splash stores it. */
    private void storeFeed(String path, String file) throws Exception {
        // Reads the file relative to the working directory, decodes it as UTF-8 and writes it
        // under the DataManager file name given.
        DataManager.writeFile(mContext, file, new String(Files.readAllBytes(new File("stubs/server/data/" + path).toPath()), "UTF-8"));
    }

    /** The pushes the stand-in's CMS recorded for the app. */
    private static String recordedTriggers() throws Exception {
        // Fetches the recorded pushes for the app; the "\\A" delimiter matches only at the start
        // of input, so next() returns the whole body as one string.
        HttpURLConnection connection = (HttpURLConnection) new URL("https://cms.example/api/triggers/YOUR_GFI_APP_ID").openConnection();
        InputStream in = connection.getInputStream();
        try {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            in.close();
        }
    }

    private static int count(String text, String part) {
        // Counts literal occurrences: quote disables regex meaning, and limit -1 keeps trailing
        // empty pieces, so "a,b," split on "," gives 3 pieces, that is 2 hits.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /** Opens the today item's detail as the magazine grid does. */
    private FragmentActivity openTodayDetail(String itemId) {
        Intent intent = new Intent(mContext, MagazineDetailFragmentActivity.class).putExtra("PARAM_ID", itemId);
        return Robolectric.buildActivity(MagazineDetailFragmentActivity.class, intent).setup().get();
    }

    /**
     * Scrolls the detail to y and tells the scroll listeners, as the next frame's draw does on a
     * device (this host draws no frames).
     */
    private static void scrollTo(Activity detail, int y) {
        ScrollView scroll = (ScrollView) detail.findViewById(R.id.scroll);
        scroll.scrollTo(0, y);
        // dispatchOnScrollChanged is not public API, so it is called by reflection; idling the
        // main looper then runs whatever the listeners posted.
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstScrollPastHalfShowsTheRichPageOnce() throws Exception {
        FragmentActivity detail = openTodayDetail("today-impressionists");
        // The threshold is half the screen height: 10 px short of it shows nothing, 10 px past it
        // shows the page.
        int half = DisplayUtil.getInstance().getScreenHeight() / 2;
        scrollTo(detail, half - 10);
        assertNull(detail.getSupportFragmentManager().findFragmentByTag("RichPageHelper"));

        scrollTo(detail, half + 10);
        DialogFragment richPage = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("RichPageHelper");
        assertEquals(BannerRichPage.class, richPage.getClass());
        assertTrue(richPage.getDialog().isShowing());
        // Closing the banner and idling removes the dialog fragment before the second pass.
        richPage.getView().findViewById(R.id.rich_page_banner_close_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Scrolling back near the top and past half again shows no new page, so the page appears
        // once per detail screen.
        scrollTo(detail, 1);
        scrollTo(detail, half + 20);
        assertNull(detail.getSupportFragmentManager().findFragmentByTag("RichPageHelper"));
    }

    @Test
    public void triggerWithoutRichPageReachesTheStandInOnce() throws Exception {
        // Counts earlier records first, so the test still holds if the recording keeps entries
        // from earlier runs.
        final int before = count(recordedTriggers(), "\"pt-jazz\"");
        int half = DisplayUtil.getInstance().getScreenHeight() / 2;
        FragmentActivity detail = openTodayDetail("today-jazz");
        scrollTo(detail, half + 10);
        // Polls until exactly one new pt-jazz record appears; this trigger has no rich page, so no
        // dialog is added.
        assertTrue(TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return count(recordedTriggers(), "\"pt-jazz\"") == before + 1;
            }
        }));
        assertTrue(recordedTriggers().contains("\"tr-jazz-reminder\""));
        assertNull(detail.getSupportFragmentManager().findFragmentByTag("RichPageHelper"));

        // read again later: the item is marked as triggered
        scrollTo(openTodayDetail("today-jazz"), half + 10);
        // The condition is always false, so this call only idles until its 1500 limit runs out,
        // giving a second report time to arrive before the count is checked.
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        }, 1500);
        assertEquals(before + 1, count(recordedTriggers(), "\"pt-jazz\""));
    }

    /** Shows the trigger's rich page over a detail screen, as the detail does, and returns it. */
    private DialogFragment showRichPage(FragmentActivity host, String pushTriggersId) {
        // Idling lets the dialog fragment's transaction commit, so the lookup by tag finds it.
        RichPageHelper.displayRichPage(host.getSupportFragmentManager(), DataManager.getInstance().getPushTriggersById(pushTriggersId));
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("RichPageHelper");
    }

    /**
     * Checks the page's class, that its dialog is showing and its visible texts in exact order,
     * then clicks the given button.
     */
    private void assertRichPage(FragmentActivity host, String pushTriggersId, Class<?> page, List<String> texts, int button) {
        DialogFragment richPage = showRichPage(host, pushTriggersId);
        assertEquals(page, richPage.getClass());
        assertTrue(richPage.getDialog().isShowing());
        assertEquals(texts, TestServer.visibleTexts(richPage.getView()));
        richPage.getView().findViewById(button).performClick();
    }

    @Test
    public void eachTemplateShowsItsTextsAndItsButtonOpensTheTarget() throws Exception {
        FragmentActivity host = openTodayDetail("today-jazz");

        assertRichPage(host, "pt-suite-spa", BasicRichPage.class, Arrays.asList("The spa is yours",
                "Suite guests enjoy 20% off", "Book a signature massage before 6 pm.", "Book a massage"), R.id.rich_page_basic_button);
        // Each template's button leads to a different target kind: a hotel item here, then a today
        // item, an external URL and a city guide place.
        Intent target = shadowOf(host).getNextStartedActivity();
        assertEquals(MsHotelDetailFragmentActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("spa-massage", target.getStringExtra(MsHotelDetailFragmentActivity.PARAM_ITEM_ID));
        DialogFragment basic = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("RichPageHelper");
        basic.getView().findViewById(R.id.rich_page_basic_close_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getDialog can be null once the fragment is dismissed, hence the null check.
        assertFalse(basic.getDialog() != null && basic.getDialog().isShowing());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("RichPageHelper"));

        assertRichPage(host, "pt-bar-jazz", MinimalRichPage.class, Arrays.asList("Jazz tonight",
                "A free concert by the river", "Read more"), R.id.rich_page_minimal_button);
        target = shadowOf(host).getNextStartedActivity();
        assertEquals(MagazineDetailFragmentActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("today-jazz", target.getStringExtra("PARAM_ID"));

        assertRichPage(host, "pt-impressionists-tickets", BannerRichPage.class, Arrays.asList("Skip the line",
                "Tickets at the concierge desk", "Get tickets"), R.id.rich_page_banner_button);
        target = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, target.getAction());
        assertEquals("http://tickets.example/impressionists", target.getDataString());

        assertRichPage(host, "pt-tower-museum", ContentRichPage.class, Arrays.asList("History up close",
                "The City Museum tells the tower's story", "Original drawings and models, free on the first Sunday.",
                "See the museum"), R.id.rich_page_content_button);
        target = shadowOf(host).getNextStartedActivity();
        assertEquals(MsCityGuideDetailFragmentActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("place-museum", target.getStringExtra("PARAM_ID"));
    }
}
