/*
 * Robolectric tests that drive the home menu activity and the screens it starts: section hosts,
 * the reservation web page, the language switch, the feed reload on each return, and the Bluetooth
 * prompt. Each test starts from a reset app with the test server running, the feeds stored and the
 * default Bluetooth adapter off. Tests that need other content call storeFlags before home()
 * builds the activity, because the menu is built from the stored content when the activity is set
 * up. The rows and texts helpers build menu rows through the list's adapter, and tap clicks one
 * row and returns the intent it started. MenuHomeActivityTest reuses storeFlags, rows and texts.
 */
package com.velnono.app.home;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.TestServer;
import com.velnono.app.DummyFragmentActivity;
import com.velnono.app.SplashActivity;
import com.velnono.app.WebViewActivity;
import com.velnono.app.city_guide.ExploreSectionAsFragment;
import com.velnono.app.hotel.HotelSectionAsFragment;
import com.velnono.app.magazine.MagazineSectionAsFragment;
import com.velnono.app.map.MapSectionAsFragment;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFISharedPreferencesHelper;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home menu (NewHomeActivity): sections, book now, language, reload, Bluetooth prompt. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Application context, set in setUp and used to read and write the app's private feed files
     * and preferences.
     */
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        // The reset comes before the server starts and the feeds are stored, so every test begins
        // from the same stored feeds.
        TestServer.resetApp();
        TestServer.start();
        TestServer.storeFeeds();
        mContext = RuntimeEnvironment.getApplication();
        // Bluetooth is off by default here, which is the state the prompt tests expect unless they
        // turn it on themselves.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
    }

    /** Rewrites the stored content with the given flags, as if the server had sent them. */
    static void storeFlags(Context context, String... flagsAndValues) throws Exception {
        // Reads the content file from the app's private files as UTF-8 JSON. The file must already
        // exist, which storeFeeds ensures in setUp, and it must hold a "flags" object; without one
        // the put below fails with a NullPointerException.
        JSONObject content = (JSONObject) JSONValue.parse(new String(Files.readAllBytes(
                context.getFileStreamPath(DataManager.CONTENT_FILE).toPath()), "UTF-8"));
        // Arguments come in name, value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException on the last name. Boolean.valueOf stores true only for
        // "true" in any case; any other text, such as "false" or "yes", stores false.
        for (int i = 0; i < flagsAndValues.length; i += 2) {
            ((JSONObject) content.get("flags")).put(flagsAndValues[i], Boolean.valueOf(flagsAndValues[i + 1]));
        }
        // The whole file is written back, so every other part of the stored content is kept as it
        // was read.
        DataManager.writeFile(context, DataManager.CONTENT_FILE, content.toJSONString());
    }

    /** The menu rows of a menu list, built as the list builds them. */
    static List<View> rows(ListView menu) {
        // Each row comes from getView with no view to reuse, so it is a new view that is not
        // attached to the list. A performClick on it runs only listeners the adapter set on the
        // row itself, not the list's item click listener.
        ListAdapter adapter = menu.getAdapter();
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(adapter.getView(i, null, menu));
        }
        return rows;
    }

    /**
     * Reads the menu label of each row in order. A row without cell_menu_text_view throws a
     * NullPointerException here.
     */
    static List<String> texts(List<View> rows) {
        List<String> texts = new ArrayList<String>();
        for (View row : rows) {
            texts.add(((TextView) row.findViewById(R.id.cell_menu_text_view)).getText().toString());
        }
        return texts;
    }

    /**
     * Clicks the row at the given index, counting Book now as 0, then returns the next activity
     * intent started on the application, or null if nothing was started.
     */
    private Intent tap(NewHomeActivity home, int row) {
        rows((ListView) home.findViewById(R.id.menu_items)).get(row).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private NewHomeActivity home() {
        // setup() takes the activity through create, start, resume and visible, so the menu list
        // and its adapter exist when the test reads them.
        return Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    }

    /**
     * With secondaryHotelSection on, the menu gains a sixth row, "Residences". Rows 1 to 5 must
     * each open DummyFragmentActivity with the toolbar on and the right fragment class. Only the
     * last row carries secondaryHotelSection=true.
     */
    @Test
    public void menuTapOpensTheSectionHostWithTheFragmentAndItsArguments() throws Exception {
        storeFlags(mContext, "secondaryHotelSection", "true");
        NewHomeActivity home = home();
        assertEquals(Arrays.asList("Book now", "The hotel", "Explore Paris", "Today", "Map", "Residences"),
                texts(rows((ListView) home.findViewById(R.id.menu_items))));

        // Expected fragments for rows 1 to 5, indexed by row - 1. Row 0 (Book now) is tested
        // separately, and rows 1 and 5 both use HotelSectionAsFragment, told apart only by the
        // extra checked below.
        Class<?>[] fragments = {HotelSectionAsFragment.class, ExploreSectionAsFragment.class,
                MagazineSectionAsFragment.class, MapSectionAsFragment.class, HotelSectionAsFragment.class};
        Intent secondary = null;
        for (int row = 1; row <= 5; row++) {
            Intent intent = tap(home, row);
            assertEquals(DummyFragmentActivity.class.getName(), intent.getComponent().getClassName());
            assertTrue(intent.getBooleanExtra("toolbar_activated", false));
            assertEquals(fragments[row - 1].getName(), intent.getStringExtra("fragment_name"));
            // Example: row 1 (The hotel) must give false and row 5 (Residences) true, although
            // both name the same fragment class.
            assertEquals(row == 5, intent.getBooleanExtra("secondaryHotelSection", false));
            secondary = intent;
        }

        // After the loop, secondary holds the row 5 intent, so the host is built as the Residences
        // tap would build it.
        ActivityController<DummyFragmentActivity> controller = Robolectric.buildActivity(DummyFragmentActivity.class, secondary).setup();
        DummyFragmentActivity host = controller.get();
        Fragment fragment = host.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(fragment instanceof HotelSectionAsFragment);
        assertTrue(fragment.getArguments().getBoolean("secondaryHotelSection"));
        assertTrue(host.getSupportActionBar().isShowing());
        // The overview button's expected visibility is read from DataManager, so this check holds
        // for either value in the stored content.
        assertEquals(DataManager.getInstance().isHotelOverviewVisible() ? View.VISIBLE : View.GONE,
                host.findViewById(R.id.toolbar_hotel_overview_image_view).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.toolbar_around_me_image_view).getVisibility());
        controller.pause(); // stops the section's gallery timer
    }

    /**
     * An intent with only fragment_name and no toolbar_activated extra must leave the action bar
     * hidden. The around-me button must still start AroundMeActivity, which is matched by class
     * name.
     */
    @Test
    public void exploreHostShowsTheAroundMeButtonAndAHostWithoutToolbarExtraHidesIt() throws Exception {
        Intent intent = new Intent(mContext, DummyFragmentActivity.class)
                .putExtra("fragment_name", ExploreSectionAsFragment.class.getName());
        DummyFragmentActivity host = Robolectric.buildActivity(DummyFragmentActivity.class, intent).setup().get();

        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ExploreSectionAsFragment);
        assertFalse(host.getSupportActionBar().isShowing());
        host.findViewById(R.id.toolbar_around_me_image_view).performClick();
        assertEquals("com.velnono.app.AroundMeActivity",
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Row 0 must open WebViewActivity on the booking URL from the stored content. The test then
     * calls the page's WebViewClient callbacks by hand to check the progress bar and how links are
     * routed.
     */
    @Test
    public void bookNowOpensTheReservationPage() throws Exception {
        Intent intent = tap(home(), 0);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.web_view);
        assertEquals("http://booking.example/hotel-example-paris", shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Robolectric's WebView does not load pages, so onPageStarted and onPageFinished are
        // called directly: the bar must be visible after the first and gone after the second.
        client.onPageStarted(webView, "http://booking.example/hotel-example-paris", null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.progressBar).getVisibility());
        client.onPageFinished(webView, "http://booking.example/hotel-example-paris");
        assertEquals(View.GONE, page.findViewById(R.id.progressBar).getVisibility());

        // Plain http stays in the page; anything else goes to an outside app
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://booking.example/rooms"));
        // A tel: link must be taken out of the page (true) and passed on as an ACTION_VIEW intent
        // with the same data string.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:+33100000000"));
        Intent outside = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("tel:+33100000000", outside.getDataString());
    }

    /**
     * The language list holds the codes "en" and "fr". Clicking the current one saves nothing.
     * Clicking the other saves it under "language" in the "gfiPrefs" preferences and rebuilds the
     * activity with French labels.
     */
    @Test
    public void pickingAnotherLanguageSavesItAndShowsTheMenuInIt() throws Exception {
        ActivityController<NewHomeActivity> controller = Robolectric.buildActivity(NewHomeActivity.class).setup();
        ListView languages = (ListView) controller.get().findViewById(R.id.list_language_menu);
        assertEquals(Arrays.asList("en", "fr"), Arrays.asList(languages.getAdapter().getItem(0), languages.getAdapter().getItem(1)));

        // The current language does nothing
        languages.performItemClick(null, 0, 0);
        // A null here means position 0, the current language, wrote no "language" key.
        assertNull(mContext.getSharedPreferences("gfiPrefs", Context.MODE_PRIVATE).getString("language", null));

        // The old instance is kept so the test can wait for it to be destroyed, which marks the
        // recreation that the language change causes.
        final NewHomeActivity before = controller.get();
        languages.performItemClick(null, 1, 1);
        // Runs the looper through TestServer.idleUntil until the condition holds; the surrounding
        // assertTrue expects it to report success.
        assertTrue(TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return before.isDestroyed();
            }
        }));
        assertEquals("fr", mContext.getSharedPreferences("gfiPrefs", Context.MODE_PRIVATE).getString("language", null));
        // After recreation, controller.get() returns the new instance, which holds the French
        // menu.
        NewHomeActivity after = controller.get();
        // Only five rows here, because this test leaves secondaryHotelSection unset and so has no
        // "Residences" row.
        assertEquals(Arrays.asList("Réserver", "L'hôtel", "Explorer Paris", "Aujourd'hui", "Plan"),
                texts(rows((ListView) after.findViewById(R.id.menu_items))));
    }

    /**
     * Building the home activity must fetch all three feeds again and replace the stored copies.
     * When the server is down, a reload must still call its callback and leave the stored content
     * unchanged.
     */
    @Test
    public void eachReturnReloadsTheFeedsAndAFailedReloadKeepsThem() throws Exception {
        // Each stored feed is altered before the home is built: a changed flag in the content, and
        // empty objects for today and strings. Matching the server's stub files afterwards then
        // shows each feed was fetched again.
        storeFlags(mContext, "kakaoSharing", "true");
        DataManager.writeFile(mContext, DataManager.TODAY_FILE, "{}");
        DataManager.writeFile(mContext, DataManager.STRINGS_FILE, "{}");
        home();
        // Pairs of a private file name and its stub path, relative to stubs/server/data in the
        // working directory.
        final String[][] feeds = {{DataManager.CONTENT_FILE, "build/YOUR_GFI_APP_ID.json"},
                {DataManager.TODAY_FILE, "today/YOUR_GFI_APP_ID.json"}, {DataManager.STRINGS_FILE, "strings/paris.json"}};
        assertTrue(TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                for (String[] feed : feeds) {
                    // Both sides are parsed before comparing, so key order and whitespace in the
                    // files do not matter, only the JSON values.
                    if (!JSONValue.parse(read(feed[0])).equals(JSONValue.parse(new String(Files.readAllBytes(
                            new File("stubs/server/data/" + feed[1]).toPath()), "UTF-8")))) {
                        return false;
                    }
                }
                return true;
            }
        }));

        // With the server down, the reload below can only fail.
        TestServer.down();
        // A one-element array, because the anonymous callback can only capture a final local, yet
        // it has to record that it ran.
        final boolean[] finished = {false};
        DataManager.getInstance().reloadHotelContent(mContext, new DataManager.OnReloadFinishedCallback() {
            @Override
            public void reloadFinished() {
                finished[0] = true;
            }
        });
        // The content is read right after the reload starts, then compared once the callback has
        // run. Equal text means the failed reload kept the file as it was.
        String kept = read(DataManager.CONTENT_FILE);
        assertTrue(TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return finished[0];
            }
        }));
        assertEquals(kept, read(DataManager.CONTENT_FILE));
    }

    /**
     * Reads one of the app's private files as UTF-8 text; a missing file makes Files.readAllBytes
     * throw.
     */
    private String read(String file) throws Exception {
        return new String(Files.readAllBytes(mContext.getFileStreamPath(file).toPath()), "UTF-8");
    }

    private static DialogFragment bluetoothDialog(NewHomeActivity home) {
        // Idles the main looper first, so a dialog fragment committed while the activity was set
        // up has been added before it is looked up by the "BluetoothDialog" tag. The lookup
        // returns null when no prompt was shown.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (DialogFragment) home.getFragmentManager().findFragmentByTag("BluetoothDialog");
    }

    /**
     * With Bluetooth off, the prompt must appear once per launch. Its positive button must start
     * the system request to enable Bluetooth, a second home in the same launch must show no
     * prompt, and a new launch must show it again.
     */
    @Test
    public void bluetoothPromptShowsOncePerLaunchWithBeaconsOnAndBluetoothOff() throws Exception {
        // Creating SplashActivity must count one launch, which is what the once-per-launch rule is
        // keyed on.
        int launches = GFISharedPreferencesHelper.getTimeAppOpened();
        Robolectric.buildActivity(SplashActivity.class).create();
        assertEquals(launches + 1, GFISharedPreferencesHelper.getTimeAppOpened());

        DialogFragment dialog = bluetoothDialog(home());
        assertNotNull(dialog);
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        assertEquals("Bluetooth", shadowOf(alert).getTitle().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // Not again in the same launch; again in the next one
        assertNull(bluetoothDialog(home()));
        // appOpened stands in for a new launch, so the prompt is due again.
        GFISharedPreferencesHelper.appOpened();
        assertNotNull(bluetoothDialog(home()));
    }

    /**
     * The prompt must stay away when Bluetooth is already on, and also when Bluetooth is off but
     * the content sets beaconsEnabled to false.
     */
    @Test
    public void noBluetoothPromptWithBluetoothOnOrBeaconsOff() throws Exception {
        // A new launch is counted first, so no prompt here cannot be explained by the
        // once-per-launch rule.
        GFISharedPreferencesHelper.appOpened();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        assertNull(bluetoothDialog(home()));

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        storeFlags(mContext, "beaconsEnabled", "false");
        TestServer.resetApp();
        assertNull(bluetoothDialog(home()));
    }
}
