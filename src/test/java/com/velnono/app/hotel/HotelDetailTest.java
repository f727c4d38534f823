/*
 * Robolectric tests for the hotel detail activity, which pages through one section's children, and
 * for what opens from it: the list picker, the image galleries, PDF links, price formatting and
 * the notification route. openSection builds the intent the way the hotel grid does, with the
 * section id under two extra keys and a title for the toolbar. page instantiates the pager
 * fragment at an index so its view can be checked. The sections come from the stored feeds;
 * sec-meetings has two children, the salon and the rooftop terrace. Two tests write a changed copy
 * of HotelSectionTest.feed() as the content before the activity is built, since the activity reads
 * the content when it is set up.
 */
package com.velnono.app.hotel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.TestServer;
import com.velnono.app.GalleryRoomImages;
import com.velnono.app.SectionListViewActivity;
import com.velnono.app.home.NewHomeActivity;
import com.velnono.core.beacon.GFINotificationHandler;
import com.velnono.core.helper.CurrencyUtils;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.notifications.ExtraBundle;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hotel grid → a bookable section: the item pager, both detail templates, galleries, PDFs. */
@RunWith(RobolectricTestRunner.class)
public class HotelDetailTest {

    private Context mContext;

    @Before
    public void setUp() throws Exception {
        TestServer.resetApp();
        TestServer.start();
        mContext = RuntimeEnvironment.getApplication();
        TestServer.storeFeeds();
    }

    /** Opens a section's items as the hotel grid does. */
    private MsHotelDetailFragmentActivity openSection(String sectionId, String title) {
        // The same section id goes under both PARAM_SECTION_ID and sectionID, and the title under
        // TITLE_CATEGORY.
        Intent intent = new Intent(mContext, MsHotelDetailFragmentActivity.class)
                .putExtra("PARAM_SECTION_ID", sectionId).putExtra("sectionID", sectionId).putExtra("TITLE_CATEGORY", title);
        return Robolectric.buildActivity(MsHotelDetailFragmentActivity.class, intent).setup().get();
    }

    private static Fragment page(MsHotelDetailFragmentActivity activity, int index) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // instantiateItem returns the pager's fragment for that position, so a test can read a
        // page even when it is not the current one.
        return (Fragment) pager.getAdapter().instantiateItem(pager, index);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * sec-meetings must give two pages, a default template fragment first and the terrace second,
     * with the title in the toolbar and the indicator shown. The home button must start
     * NewHomeActivity with CLEAR_TOP and finish this activity.
     */
    @Test
    public void pagerShowsOnePagePerChildWithTheTemplatesFragment() throws Exception {
        MsHotelDetailFragmentActivity activity = openSection("sec-meetings", "Meetings & events");

        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        assertTrue(page(activity, 0) instanceof DefaultDetailSectionFragment);
        assertEquals("Rooftop terrace", text(page(activity, 1).getView(), R.id.room_title_text_view));
        // The toolbar belongs to the activity window rather than to a page, so its title is read
        // from the decor view.
        assertEquals("Meetings & events", text(activity.getWindow().getDecorView(), R.id.toolbar_title_text_view));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.indicator).getVisibility());

        activity.findViewById(R.id.new_dynamic_section_activity_home_button).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewHomeActivity.class.getName(), home.getComponent().getClassName());
        // Masking with the flag checks that CLEAR_TOP is set, whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(activity.isFinishing());
    }

    /**
     * The list button must start SectionListViewActivity. Picking a row there returns its position
     * as a string, and feeding that result back must move the pager to that page.
     */
    @Test
    public void listButtonJumpsToThePickedItem() throws Exception {
        MsHotelDetailFragmentActivity activity = openSection("sec-meetings", "Meetings & events");
        activity.findViewById(R.id.toolbar_list_image_view).performClick();
        // Advances the main looper clock by 800 ms, because the list activity has not been started
        // at the moment of the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(SectionListViewActivity.class.getName(), open.getComponent().getClassName());

        Activity list = Robolectric.buildActivity(SectionListViewActivity.class, open).setup().get();
        ListView names = (ListView) list.findViewById(R.id.section_list_view);
        assertEquals("Rooftop terrace", names.getAdapter().getItem(1));
        names.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The result is the picked position as text, "1" for the terrace, and not an item id.
        assertEquals("1", shadowOf(list).getResultIntent().getStringExtra("result"));

        // The list's result is handed to the detail activity as if the list had finished, and the
        // pager must then show page 1.
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }

    /**
     * Opening a second section must not change the page count of the first, so each activity keeps
     * its own item list. An unknown item id must open with zero pages.
     */
    @Test
    public void twoSectionsOpenKeepTheirOwnPagesAndAnUnknownItemOpensEmpty() {
        MsHotelDetailFragmentActivity meetings = openSection("sec-meetings", "Meetings & events");
        int pages = ((ViewPager) meetings.findViewById(R.id.pager)).getAdapter().getCount();
        // The expected count comes from DataManager's children for the section, so it follows the
        // stored feed.
        assertEquals(DataManager.getInstance().getChildrens().get("sec-meetings").size(), pages);
        openSection("sec-directory", "Directory");
        assertEquals(pages, ((ViewPager) meetings.findViewById(R.id.pager)).getAdapter().getCount());

        Intent unknown = new Intent(mContext, MsHotelDetailFragmentActivity.class).putExtra(MsHotelDetailFragmentActivity.PARAM_ITEM_ID, "no-such-item");
        MsHotelDetailFragmentActivity none = Robolectric.buildActivity(MsHotelDetailFragmentActivity.class, unknown).setup().get();
        assertEquals(0, ((ViewPager) none.findViewById(R.id.pager)).getAdapter().getCount());
    }

    /**
     * Hosting the room view fragment with no item must give an empty title rather than fail.
     */
    @Test
    public void roomViewWithoutAnItemOpensEmpty() {
        Intent intent = new Intent(mContext, com.velnono.app.DummyFragmentActivity.class)
                .putExtra("fragment_name", com.velnono.app.NewRoomViewFragment.class.getName());
        Activity activity = Robolectric.buildActivity(com.velnono.app.DummyFragmentActivity.class, intent).setup().get();
        assertEquals("", text(activity.findViewById(R.id.container), R.id.room_title_text_view));
    }

    /**
     * Binding the same holder twice must leave one row for the single PDF, not two, so a rebinding
     * does not keep adding file rows.
     */
    @Test
    public void aFilesCellBoundAgainListsEachFileOnce() {
        JSONObject plan = (JSONObject) net.minidev.json.JSONValue.parse(
                "{\"name\": {\"en\": \"Floor plan\"}, \"url\": {\"en\": \"http://cms.example/assets/upload/pdf/salon-plan.pdf\"}}");
        com.velnono.core.cell.DetailsFileItemCell cell = new com.velnono.core.cell.DetailsFileItemCell(
                Arrays.asList(new com.velnono.core.model.Pdf(mContext, plan)));
        com.velnono.core.cell.DetailsFileItemCell.DetailsFileViewHolder holder =
                new com.velnono.core.cell.DetailsFileItemCell.DetailsFileViewHolder(new android.widget.FrameLayout(mContext));
        cell.onBindViewHolder(holder);
        cell.onBindViewHolder(holder);
        assertEquals(1, holder.mLayout.getChildCount());
    }

    /**
     * With an asset array, the image must come from the first asset's image id and not a later
     * one.
     */
    @Test
    public void anAssetArrayGivesTheFirstAssetsImage() {
        JSONObject item = (JSONObject) net.minidev.json.JSONValue.parse(
                "{\"asset\": [{\"image\": {\"_id\": \"salon0001\"}}, {\"image\": {\"_id\": \"salon0002\"}}]}");
        assertEquals("salon0001", com.velnono.core.helper.ImageUtil.imageFromJson(item).getId());
    }

    /**
     * The salon page must show a formatted price, two features, a separator and one PDF. The PDF
     * row opens the file URL as application/pdf, and the cover opens a three-image gallery. The
     * terrace, which has a text price and no features or PDFs, must hide those parts and its
     * buttons.
     */
    @Test
    public void defaultTabsFollowTheItemsFeaturesAndPdfs() throws Exception {
        MsHotelDetailFragmentActivity activity = openSection("sec-meetings", "Meetings & events");
        View salon = page(activity, 0).getView();
        assertEquals("€1,200.00", text(salon, R.id.price_room_text_view));
        assertEquals(2, ((ViewGroup) salon.findViewById(R.id.features_room_component)).getChildCount());
        assertEquals(View.VISIBLE, salon.findViewById(R.id.item_second_separator).getVisibility());
        ViewGroup pdfs = (ViewGroup) salon.findViewById(R.id.pdf_room_component);
        assertEquals(Arrays.asList("Floor plan"), TestServer.visibleTexts(pdfs.getChildAt(0)));
        // The PDF icon shows the file list; the row under it starts the viewer intent.
        salon.findViewById(R.id.pdf_image_view).performClick();
        assertEquals(View.VISIBLE, pdfs.getVisibility());
        pdfs.getChildAt(0).performClick();
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://cms.example/assets/upload/pdf/salon-plan.pdf", pdf.getDataString());
        assertEquals("application/pdf", pdf.getType());

        // The cover tap passes the salon's item id as childrenID, which the gallery uses to find
        // its three images.
        salon.findViewById(R.id.room_cover_image).performClick();
        Intent cover = shadowOf(activity).getNextStartedActivity();
        assertEquals("meeting-salon", cover.getStringExtra("childrenID"));
        Activity images = Robolectric.buildActivity(GalleryRoomImages.class, cover).setup().get();
        assertEquals(3, ((ViewPager) images.findViewById(R.id.image_viewer_fragment_pager)).getAdapter().getCount());

        View terrace = page(activity, 1).getView();
        assertEquals("On request", text(terrace, R.id.price_room_text_view));
        assertEquals(View.GONE, terrace.findViewById(R.id.features_title_text_view).getVisibility());
        assertEquals(View.GONE, terrace.findViewById(R.id.pdf_image_view).getVisibility());
        assertEquals(View.GONE, terrace.findViewById(R.id.linear_layour_button_container).getVisibility());
    }

    /**
     * Checks price formatting by type. With no priceType the value shows as written. A TEXT price
     * is returned as it is. A NUMERIC price that is blank gives "", one that does not parse is
     * returned as written, and one that parses is formatted in the default locale.
     */
    @Test
    public void pricesAreFormattedByType() throws Exception {
        // no priceType: shown as written
        View massage = page(openSection("sec-spa", "Spa"), 0).getView();
        assertEquals("140", text(massage, R.id.price_room_text_view));

        assertEquals("On request", CurrencyUtils.getPriceFormattedByCurrency(CurrencyUtils.PriceType.TEXT, "On request", "EUR"));
        assertEquals("", CurrencyUtils.getPriceFormattedByCurrency(CurrencyUtils.PriceType.NUMERIC, " ", "EUR"));
        assertEquals("Ask us", CurrencyUtils.getPriceFormattedByCurrency(CurrencyUtils.PriceType.NUMERIC, "Ask us", "EUR"));
        // The French default locale gives a comma for decimals and the currency symbol after the
        // number: "9.5" becomes "9,50 €".
        Locale.setDefault(Locale.FRENCH);
        // The JDK may put a no-break or narrow no-break space before the symbol, so both are
        // turned into plain spaces before comparing.
        assertEquals("9,50 €", CurrencyUtils.getPriceFormattedByCurrency(CurrencyUtils.PriceType.NUMERIC, "9.5", "EUR")
                .replace('\u00a0', ' ').replace('\u202f', ' '));
    }

    /**
     * With the fullscreen detail template, the page must be a HotelDetailSectionFragment with an
     * image strip and a 1-based position counter. Tapping an image must open
     * GfiImageGalleryActivity on all of the item's image ids at the tapped index.
     */
    @Test
    public void fullscreenGalleryStripOpensTheBigGalleryAtTheTappedImage() throws Exception {
        JSONObject feed = HotelSectionTest.feed();
        ((JSONObject) feed.get("template")).put("hotelDetailView", "fullscreen");
        // The content is rewritten before the activity is built, so the activity reads the
        // fullscreen template from it.
        DataManager.writeFile(mContext, DataManager.CONTENT_FILE, feed.toJSONString());
        MsHotelDetailFragmentActivity activity = openSection("sec-meetings", "Meetings & events");
        assertEquals(View.GONE, activity.findViewById(R.id.new_dynamic_section_activity_home_button).getVisibility());

        Fragment salon = page(activity, 0);
        assertTrue(salon instanceof HotelDetailSectionFragment);
        assertEquals("Salon Haussmann", text(salon.getView(), R.id.textTitle));
        View strip = salon.getView().findViewById(R.id.frame_gallery_container);
        // The counter reads position + 1 over the total: the first of three images gives "1/3",
        // and after setCurrentItem(2) it gives "3/3".
        assertEquals("1/3", text(strip, R.id.text_pager_counter));
        ViewPager images = (ViewPager) strip.findViewById(R.id.pager);
        images.setCurrentItem(2, false);
        assertEquals("3/3", text(strip, R.id.text_pager_counter));

        Fragment image = (Fragment) images.getAdapter().instantiateItem(images, 2);
        image.getView().performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(GfiImageGalleryActivity.class.getName(), open.getComponent().getClassName());
        // All three image ids are passed, in order, with the tapped index 2, and the gallery must
        // open on that index.
        assertEquals(Arrays.asList("salon0001", "salon0002", "salon0003"), open.getStringArrayListExtra("PARAM_LIST"));
        assertEquals(2, open.getIntExtra("PARAM_ITEM_POSITION", -1));
        Activity gallery = Robolectric.buildActivity(GfiImageGalleryActivity.class, open).setup().get();
        assertEquals(2, ((ViewPager) gallery.findViewById(R.id.pager)).getCurrentItem());
    }

    /**
     * A notification for an item missing from the stored content must still open the detail
     * activity on that item: two pages, with the terrace current.
     */
    @Test
    public void notificationReloadsTheContentAndFindsTheItem() throws Exception {
        // the content held when the notification is tapped lacks the item
        JSONObject old = HotelSectionTest.feed();
        for (Object section : (JSONArray) old.get("sections")) {
            // Removing the children of sec-meetings leaves the terrace out of the stored content,
            // as the check below confirms.
            if ("sec-meetings".equals(((JSONObject) section).get("_id"))) {
                ((JSONObject) section).remove("children");
            }
        }
        DataManager.writeFile(mContext, DataManager.CONTENT_FILE, old.toJSONString());
        assertEquals(null, DataManager.getInstance().getChildrensSection("meeting-terrace"));
        TestServer.storeFeeds();

        // The notification's content intent for a hotel item is built with only the item id, and
        // the activity is started from that intent.
        Intent intent = GFINotificationHandler.getContentIntent(mContext,
                new ExtraBundle(ExtraBundle.ExtraBundleType.HOTEL, "meeting-terrace", null));
        MsHotelDetailFragmentActivity activity = Robolectric.buildActivity(MsHotelDetailFragmentActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Page 1 is the terrace, which shows the activity located the item in the reloaded
        // content.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Rooftop terrace", text(page(activity, 1).getView(), R.id.room_title_text_view));
    }
}
