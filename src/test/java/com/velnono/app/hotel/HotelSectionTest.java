/*
 * Drives the hotel section grid through Robolectric and checks each click against the activity
 * intent it starts. Each test starts from the feeds stored in setUp, opens HotelSectionAsFragment
 * inside DummyFragmentActivity, and lays out its RecyclerView so that every position has a bound
 * view holder. Helpers find cells by position or by the title of a type 1 cell. next() pops the
 * intents the application recorded, one per click. One test rewrites the stored content file
 * before opening the grid so that a vouchers section has no children. Others follow the carousel
 * into the gallery and its grid picker, and the toolbar button into the overview.
 */
package com.velnono.app.hotel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.TestServer;
import com.velnono.app.DummyFragmentActivity;
import com.velnono.app.RoomServiceActivity;
import com.velnono.app.WebViewActivity;
import com.velnono.app.hotel.gallery.GridImageGalleryActivity;
import com.velnono.app.hotel.webradio.WebRadioActivity;
import com.velnono.app.hotel_overview.HotelOverviewFragment;
import com.velnono.app.instant_services.InstantServicesFragment;
import com.velnono.app.map.MapActivity;
import com.velnono.app.movie.MovieGridActivity;
import com.velnono.core.helper.DataManager;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home menu → Hotel: the grid, its routes by section kind, the social links, gallery, overview. */
@RunWith(RobolectricTestRunner.class)
public class HotelSectionTest {

    /**
     * Application context, set in setUp and used to build intents and to write the content file.
     */
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        // Runs before each test in this order: reset, start the server, take the context, then
        // store the feeds, so every test opens the grid on the same stored data.
        TestServer.resetApp();
        TestServer.start();
        mContext = RuntimeEnvironment.getApplication();
        TestServer.storeFeeds();
    }

    /** The stand-in's build feed, to store changed. */
    static JSONObject feed() throws Exception {
        // Reads the build JSON relative to the working directory as UTF-8 and parses it with
        // json-smart. The cast fails if the top level is not an object. A caller edits the result
        // and writes it with DataManager.writeFile before opening the grid.
        return (JSONObject) JSONValue.parse(new String(Files.readAllBytes(
                new File("stubs/server/data/build/YOUR_GFI_APP_ID.json").toPath()), "UTF-8"));
    }

    /** Opens the hotel section as the home menu does (secondary: with the fragment's flag). */
    private Activity openHotel(boolean secondary) {
        // fragment_name tells DummyFragmentActivity which fragment to host. setup() runs create,
        // start and resume, so the grid is filled when the activity is returned.
        Intent intent = new Intent(mContext, DummyFragmentActivity.class)
                .putExtra("toolbar_activated", true)
                .putExtra("fragment_name", HotelSectionAsFragment.class.getName());
        // The flag is added only when asked for. With it the grid shows the secondary sections:
        // one "Apartments" cell and one other item in the first test.
        if (secondary) {
            intent.putExtra("secondaryHotelSection", true);
        }
        return Robolectric.buildActivity(DummyFragmentActivity.class, intent).setup().get();
    }

    /** Lays the list out tall enough to hold every cell, and returns it. */
    private static RecyclerView grid(Activity activity) {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.fragment_section_recycler_view);
        // Measures and lays out the list at 720 by 20000 pixels, twice. The very tall height lets
        // every position be laid out at once, so findViewHolderForAdapterPosition finds a holder
        // for each row.
        for (int i = 0; i < 2; i++) {
            grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 720, 20000);
        }
        return grid;
    }

    private static View cell(RecyclerView grid, int position) {
        // Throws NullPointerException if the position has no bound holder, which is why callers
        // lay the list out with grid() first.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The section cell showing the title. */
    private static View cell(RecyclerView grid, String title) {
        // Scans every position but only compares type 1 section cells. The first match wins, so
        // duplicate titles resolve to the lowest position.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            if (grid.getAdapter().getItemViewType(i) == 1
                    && title.equals(((TextView) cell(grid, i).findViewById(R.id.cell_item_text_view)).getText().toString())) {
                return cell(grid, i);
            }
        }
        // Throws instead of returning null, so a missing title fails the test at the lookup and
        // names the title.
        throw new AssertionError("No cell " + title);
    }

    /**
     * Collects titles in adapter order and skips other view types, such as the carousel (2), the
     * vouchers cell (17) and the social footer (3).
     */
    private static List<String> sectionTitles(RecyclerView grid) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            if (grid.getAdapter().getItemViewType(i) == 1) {
                titles.add(((TextView) cell(grid, i).findViewById(R.id.cell_item_text_view)).getText().toString());
            }
        }
        return titles;
    }

    private Intent next() {
        // Pops the next intent from the application's queue of started activities, or null when
        // the queue is empty. Each call consumes one intent, so the tests call it once per click.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void gridShowsCarouselSectionCellsAndSocialFooter() throws Exception {
        RecyclerView grid = grid(openHotel(false));

        // Position 0 is the carousel cell, type 2, whose pager holds 3 pictures.
        assertEquals(2, grid.getAdapter().getItemViewType(0));
        assertEquals("The hotel in pictures", ((TextView) cell(grid, 0).findViewById(R.id.cell_gallery_text_view)).getText().toString());
        assertEquals(3, ((ViewPager) cell(grid, 0).findViewById(R.id.cell_gallery_pager)).getAdapter().getCount());
        // sections by slot, the vouchers section as the vouchers cell
        assertEquals(17, grid.getAdapter().getItemViewType(4));
        // Lists section cells only, in slot order. The vouchers section is absent here because it
        // is drawn as the type 17 cell at position 4.
        assertEquals(Arrays.asList("Rooms & Suites", "Dining", "Spa", "Our website", "Meetings & events",
                "Room service", "Hotel directory", "Room cleaning", "Movie library", "Hotel radio"), sectionTitles(grid));
        // The last position is the social footer, type 3, whose cell is itself a RecyclerView of
        // link slots.
        int last = grid.getAdapter().getItemCount() - 1;
        assertEquals(3, grid.getAdapter().getItemViewType(last));
        // phone, locate, mail, Facebook, TripAdvisor, Twitter, Instagram, LinkedIn: the slots with a link
        assertEquals(8, ((RecyclerView) cell(grid, last)).getAdapter().getItemCount());

        // Opens a second instance of the hotel activity with the secondary flag: it shows one
        // section cell, and 2 items in all.
        RecyclerView secondary = grid(openHotel(true));
        assertEquals(Arrays.asList("Apartments"), sectionTitles(secondary));
        assertEquals(2, secondary.getAdapter().getItemCount());
    }

    @Test
    public void eachSectionKindStartsItsScreenWithItsExtras() throws Exception {
        RecyclerView grid = grid(openHotel(false));

        // Each click's intent is read right away, so each intent maps to one click. The target and
        // its extras depend on the section kind: detail sections, for example, send the id under
        // both PARAM_SECTION_ID and sectionID.
        cell(grid, "Rooms & Suites").performClick();
        Intent rooms = next();
        assertEquals(MsHotelDetailFragmentActivity.class.getName(), rooms.getComponent().getClassName());
        assertEquals("sec-rooms", rooms.getStringExtra("PARAM_SECTION_ID"));
        assertEquals("sec-rooms", rooms.getStringExtra("sectionID"));
        assertEquals("Rooms & Suites", rooms.getStringExtra("TITLE_CATEGORY"));

        cell(grid, "Our website").performClick();
        Intent website = next();
        assertEquals(WebViewActivity.class.getName(), website.getComponent().getClassName());
        assertEquals("http://www.hotel.example", website.getStringExtra("url"));

        cell(grid, "Room service").performClick();
        Intent roomService = next();
        assertEquals(RoomServiceActivity.class.getName(), roomService.getComponent().getClassName());
        assertEquals("sec-room-service", roomService.getStringExtra("sectionID"));

        cell(grid, "Hotel directory").performClick();
        Intent directory = next();
        assertEquals(InRoomDirectoryFragmentActivity.class.getName(), directory.getComponent().getClassName());
        assertEquals("sec-directory", directory.getStringExtra("PARAM_SECTION_ID"));
        assertEquals("directory0001", directory.getStringExtra("PARAM_IMAGE_ID"));
        assertEquals("Hotel directory", directory.getStringExtra("TITLE_CATEGORY"));

        cell(grid, "Room cleaning").performClick();
        Intent instant = next();
        // An instant-service section reuses DummyFragmentActivity and names
        // InstantServicesFragment in fragment_name.
        assertEquals(DummyFragmentActivity.class.getName(), instant.getComponent().getClassName());
        assertEquals(InstantServicesFragment.class.getName(), instant.getStringExtra("fragment_name"));
        assertEquals("sec-cleaning", instant.getStringExtra("PARAM_SECTION_ID"));

        cell(grid, "Movie library").performClick();
        Intent movies = next();
        assertEquals(MovieGridActivity.class.getName(), movies.getComponent().getClassName());
        assertEquals("sec-movies", movies.getStringExtra("sectionID"));
        assertEquals("Movie library", movies.getStringExtra("TITLE_CATEGORY"));

        cell(grid, "Hotel radio").performClick();
        Intent radio = next();
        assertEquals(WebRadioActivity.class.getName(), radio.getComponent().getClassName());
        assertEquals("Hotel radio", radio.getStringExtra("web_radio_title"));
        assertEquals("Jazz from Paris, day and night", radio.getStringExtra("web_radio_subtitle"));
        assertEquals("http://radio.example/jazz.mp3", radio.getStringExtra("web_radio_url"));
    }

    @Test
    public void sectionAfterAVoucherSectionWithoutVouchersOpensItself() throws Exception {
        // Removes the children of every section whose kind is "vouchers". The feed is then saved
        // as the content file before the grid opens, so the grid is built from the edited data.
        JSONObject feed = feed();
        for (Object section : (JSONArray) feed.get("sections")) {
            if ("vouchers".equals(((JSONObject) section).get("kind"))) {
                ((JSONObject) section).remove("children");
            }
        }
        DataManager.writeFile(mContext, DataManager.CONTENT_FILE, feed.toJSONString());
        RecyclerView grid = grid(openHotel(false));
        // Confirms the setup: slot 3 is still the vouchers section, and DataManager holds no
        // vouchers.
        assertEquals("vouchers", DataManager.getInstance().getApp().getSections().get(3).getKind());
        assertTrue(DataManager.getInstance().getVouchers().isEmpty());

        // "Meetings & events" is the slot after the empty vouchers section. It opens its own
        // detail screen with its own section id.
        cell(grid, "Meetings & events").performClick();
        Intent meetings = next();
        assertEquals(MsHotelDetailFragmentActivity.class.getName(), meetings.getComponent().getClassName());
        assertEquals("sec-meetings", meetings.getStringExtra("PARAM_SECTION_ID"));
    }

    @Test
    public void aSocialLinkNoAppOpensKeepsTheHotelOpen() throws Exception {
        Activity hotel = openHotel(false);
        RecyclerView grid = grid(hotel);
        RecyclerView slots = (RecyclerView) cell(grid, grid.getAdapter().getItemCount() - 1);
        // With checkActivities(true), Robolectric throws ActivityNotFoundException when no
        // activity resolves an intent. The click on slot 3, the first network link, therefore
        // finds no app, and the hotel activity must still not be finishing afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        slots.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.cell_social_slot_image_view).performClick();
        assertFalse(hotel.isFinishing());
    }

    @Test
    public void socialSlotsDialMailLocateAndOpenTheNetworks() throws Exception {
        RecyclerView grid = grid(openHotel(false));
        RecyclerView slots = (RecyclerView) cell(grid, grid.getAdapter().getItemCount() - 1);
        List<Intent> started = new ArrayList<Intent>();
        // Clicks every slot in order and pops one intent per click, so the index in started equals
        // the slot position, 0 to 7.
        for (int i = 0; i < slots.getAdapter().getItemCount(); i++) {
            slots.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.cell_social_slot_image_view).performClick();
            started.add(next());
        }

        assertEquals(Intent.ACTION_DIAL, started.get(0).getAction());
        assertEquals("tel:+33 1 00 00 00 00", started.get(0).getData().toString());
        assertEquals(MapActivity.class.getName(), started.get(1).getComponent().getClassName());
        // The mail slot starts a chooser. The send intent with the recipient is nested under
        // EXTRA_INTENT.
        Intent mail = started.get(2).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"concierge@hotel.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        List<String> urls = new ArrayList<String>();
        // Slots 3 onward each start ACTION_VIEW on the network's address, in slot order.
        for (Intent intent : started.subList(3, started.size())) {
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            urls.add(intent.getDataString());
        }
        assertEquals(Arrays.asList("http://www.facebook.com/hotelexampleparis",
                "http://tripadvisor.example/hotel-example-paris", "https://twitter.com/hotelexampleparis",
                "http://instagram.example/hotelexampleparis", "http://linkedin.example/company/hotel-example-paris"), urls);
    }

    @Test
    public void carouselOpensTheGalleryWhoseGridPickMovesThePager() throws Exception {
        RecyclerView grid = grid(openHotel(false));
        ViewPager carousel = (ViewPager) cell(grid, 0).findViewById(R.id.cell_gallery_pager);
        // Moves the carousel to page 1 without animation. The click on the pager's first child
        // view still reports imageIndex 1, the current item set here.
        carousel.setCurrentItem(1, false);
        carousel.getChildAt(0).performClick();
        Intent open = next();
        assertEquals(HotelGalleryActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("imageIndex", -1));

        // The gallery built from that same intent opens its pager at index 1.
        HotelGalleryActivity gallery = Robolectric.buildActivity(HotelGalleryActivity.class, open).setup().get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.hotel_image_viewer_fragment_pager);
        assertEquals(1, pager.getCurrentItem());

        gallery.findViewById(R.id.gallery_grid_button).performClick();
        Intent pick = shadowOf(gallery).getNextStartedActivity();
        assertEquals(GridImageGalleryActivity.class.getName(), pick.getComponent().getClassName());
        Activity gridGallery = Robolectric.buildActivity(GridImageGalleryActivity.class, pick).setup().get();
        GridView images = (GridView) gridGallery.findViewById(R.id.grid_view);
        // Picks grid position 5. The result string is "2", and the gallery pager then moves to 2,
        // so the grid position and the picture index differ.
        images.performItemClick(null, 5, 5);
        assertEquals(Activity.RESULT_OK, shadowOf(gridGallery).getResultCode());
        assertEquals("2", shadowOf(gridGallery).getResultIntent().getStringExtra("result"));

        // Delivers the grid picker's result to the gallery by hand. Robolectric does not pass
        // results between the activities it builds.
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, shadowOf(gridGallery).getResultIntent());
        assertEquals(2, pager.getCurrentItem());
        gallery.findViewById(R.id.gallery_close_button).performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void overviewButtonShowsTheHotel() throws Exception {
        Activity hotel = openHotel(false);
        View button = hotel.findViewById(R.id.toolbar_hotel_overview_image_view);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Intent open = shadowOf(hotel).getNextStartedActivity();
        assertEquals(HotelOverviewFragment.class.getName(), open.getStringExtra("fragment_name"));

        // Builds the overview from the intent the toolbar button started. It then checks the
        // visible texts of its container in order, and the 3 image views in the images layout.
        Activity overview = Robolectric.buildActivity(DummyFragmentActivity.class, open).setup().get();
        List<String> texts = TestServer.visibleTexts(overview.findViewById(R.id.container));
        assertEquals(Arrays.asList("Hotel Example Paris", "12 rue de l'Exemple, 75007 Paris",
                "+33 1 00 00 00 00", "concierge@hotel.example"), texts);
        assertEquals(3, ((android.view.ViewGroup) overview.findViewById(R.id.hotel_overview_images_layout)).getChildCount());
    }
}
