/*
 * Covers the voucher flow: from the hotel grid's voucher carousel to the detail pager, its redeem
 * form and the confirmation screen, using the feeds stored in setUp. Detail screens are built from
 * a PARAM_OFFER index, with the main looper idled afterwards. page() then finds the
 * VoucherDetailFragment whose voucher argument has a given id. Redeem answers are awaited by
 * polling TestServer.idleUntil for a started activity or a toast text. Some tests rewrite the
 * stored content file first, changing a voucher's end date or id. Tests that leave timers running
 * destroy their controller so the timers stop.
 */
package com.velnono.app.hotel.voucher;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.TestServer;
import com.velnono.app.DummyFragmentActivity;
import com.velnono.app.hotel.HotelSectionAsFragment;
import com.velnono.app.other.ShareActivity;
import com.velnono.core.ViewType;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ShareMessage;
import com.velnono.core.model.Voucher;
import com.velnono.core.network.VoucherRedeemResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hotel grid → voucher carousel → voucher detail, its redeem form, the CMS and the confirmation. */
@RunWith(RobolectricTestRunner.class)
public class VoucherTest {

    @Before
    public void setUp() throws Exception {
        TestServer.resetApp();
        TestServer.start();
        TestServer.storeFeeds();
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The page of the pager that shows now. */
    private static View currentPage(ViewPager pager) {
        // The page showing now is the child whose left edge equals the pager's scroll offset.
        // Child order need not match item order, so each child is checked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no current page");
    }

    @Test
    public void carouselShowsTheVouchersAndOpensTheTappedOne() {
        ActivityController<DummyFragmentActivity> controller = Robolectric.buildActivity(DummyFragmentActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), DummyFragmentActivity.class).putExtra("fragment_name", HotelSectionAsFragment.class.getName())).setup();
        Activity hotel = controller.get();
        RecyclerView grid = (RecyclerView) hotel.findViewById(R.id.fragment_section_recycler_view);
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 20000);
        int position = 0;
        // Steps through positions until the voucher cell. If there is none, the adapter is asked
        // past its end and the test fails there.
        while (grid.getAdapter().getItemViewType(position) != ViewType.CELL_VOUCHER) {
            position++;
        }
        ViewPager pager = (ViewPager) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cell_voucher_pager);

        for (int voucher = 0; voucher < 2; voucher++) {
            // On the first pass voucher is 0, so the pager stays where it is; the second pass adds
            // 1. Each pass then lays the pager out at 720 by 340, so the new current page is
            // placed before currentPage looks for it.
            pager.setCurrentItem(pager.getCurrentItem() + voucher, false);
            pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(340, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 720, 340);
            View page = currentPage(pager);
            assertEquals(voucher == 0 ? "Spa welcome offer" : "Cocktails for two", ((TextView) page.findViewById(R.id.text_title)).getText().toString());
            assertEquals("Special offers", ((TextView) page.findViewById(R.id.text_subtitle)).getText().toString());
            page.performClick();
            Intent detail = next();
            assertEquals(VoucherDetailActivity.class.getName(), detail.getComponent().getClassName());
            // PARAM_OFFER carries the voucher's index in the carousel: 0, then 1.
            assertEquals(voucher, detail.getIntExtra("PARAM_OFFER", -1));
        }
        // stops the gallery carousel's timer, which would go on into the next tests
        controller.pause().stop().destroy();
    }

    @Test
    public void noVouchersGiveNoPages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The pager adapter built on an empty list reports zero pages.
        assertEquals(0, new com.velnono.core.adapter.VouchersPagerAdapter(activity, "Special offers", new java.util.ArrayList<Voucher>()).getCount());
    }

    private static VoucherDetailActivity detail(int offer) {
        VoucherDetailActivity activity = Robolectric.buildActivity(VoucherDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                VoucherDetailActivity.class).putExtra("PARAM_OFFER", offer)).setup().get();
        // Idles the main looper so posted work and fragment transactions finish before page()
        // reads the fragment manager.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The view of the page that shows the voucher. */
    private static View page(VoucherDetailActivity activity, String voucherId) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Matches fragments by the id of their serialized voucher argument, not by pager
            // position.
            if (fragment instanceof VoucherDetailFragment && voucherId.equals(((Voucher) fragment.getArguments().getSerializable("PARAM_SPECIAL_OFFER")).getId())) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page of " + voucherId);
    }

    private static ViewGroup form(View page) {
        return (ViewGroup) page.findViewById(R.id.formLayout);
    }

    /**
     * Relies on the form's child order: child 0 is the name field and child 1 is the e-mail field.
     */
    private static void fill(View page, String name, String email) {
        ((EditText) form(page).getChildAt(0)).setText(name);
        ((EditText) form(page).getChildAt(1)).setText(email);
    }

    private static int background(View field) {
        // Returns the drawable resource the field's background was created from, which tells the
        // error border from the transparent one.
        return shadowOf(field.getBackground()).getCreatedFromResId();
    }

    private static boolean waitFor(Callable<Boolean> condition) throws Exception {
        return TestServer.idleUntil(condition);
    }

    /**
     * True once any activity start is queued. It peeks rather than pops, so next() can still
     * consume the intent.
     */
    private static final Callable<Boolean> STARTED = new Callable<Boolean>() {
        @Override
        public Boolean call() {
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        }
    };

    @Test
    public void detailShowsTheVoucherAndItsFormRejectsAMissingFieldAndABadEmail() {
        VoucherDetailActivity activity = detail(0);
        View page = page(activity, "voucher-spa");
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.voucher_detail_pager)).getCurrentItem());
        assertEquals("A free 30-minute massage", ((TextView) page.findViewById(R.id.text_title)).getText().toString());
        assertEquals("Vouchers left", ((TextView) page.findViewById(R.id.text_remainings_vouchers)).getText().toString());
        assertEquals("4/10", ((TextView) page.findViewById(R.id.text_voucher_counter)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.text_time_counter).getVisibility());
        assertEquals(5, form(page).getChildCount());
        assertEquals("E-MAIL", ((EditText) form(page).getChildAt(1)).getHint().toString());
        assertEquals(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                ((EditText) form(page).getChildAt(1)).getInputType());
        assertEquals("Send me the hotel's news", ((TextView) form(page).getChildAt(4)).getText().toString());

        // A first submit with both fields empty flags both. After a name and an address with no
        // domain suffix are filled in, the name field clears, the e-mail stays flagged, and
        // neither a dialog nor an activity starts.
        page.findViewById(R.id.button_redeem).performClick();
        assertEquals(R.drawable.error_edit_text_border, background(form(page).getChildAt(0)));
        assertEquals(R.drawable.error_edit_text_border, background(form(page).getChildAt(1)));
        fill(page, "Ann Guest", "ann@guest");
        page.findViewById(R.id.button_redeem).performClick();
        assertEquals(R.drawable.transparent_edit_text_border, background(form(page).getChildAt(0)));
        assertEquals(R.drawable.error_edit_text_border, background(form(page).getChildAt(1)));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(next());
    }

    @Test
    public void redeemOpensTheConfirmationAndASecondRedeemIsAlreadyRedeemed() throws Exception {
        // nanoTime makes the address differ on every run, so the first redeem is not already
        // counted for it.
        String email = "ann" + System.nanoTime() + "@guest.example";
        VoucherDetailActivity activity = detail(0);
        View page = page(activity, "voucher-spa");
        fill(page, "Ann Guest", email);
        page.findViewById(R.id.button_redeem).performClick();
        assertTrue(waitFor(STARTED));
        Intent sent = next();
        assertEquals(VoucherSentActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals(email, ((VoucherRedeemResponse) sent.getSerializableExtra("PARAM_VOUCHER")).getEmail());
        Activity thanks = Robolectric.buildActivity(VoucherSentActivity.class, sent).setup().get();
        assertEquals("Thank you!", ((TextView) thanks.findViewById(R.id.text_title)).getText().toString());
        assertEquals(email, ((TextView) thanks.findViewById(R.id.text_mail)).getText().toString());

        // A second redeem from the same page with the same address ends in the "already redeemed"
        // toast, and no new activity starts.
        page.findViewById(R.id.button_redeem).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "You have already redeemed this voucher.".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        assertNull(next());
    }

    @Test
    public void shareRequiredSharesFirstThenRedeems() throws Exception {
        // Offer 1 is the bar voucher. Its redeem first opens ShareActivity with e-mail sharing
        // turned off, and shows no dialog.
        VoucherDetailActivity activity = detail(1);
        View page = page(activity, "voucher-bar");
        fill(page, "Ann Guest", "ann" + System.nanoTime() + "@guest.example");
        page.findViewById(R.id.button_redeem).performClick();
        Intent share = next();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertFalse(share.getBooleanExtra("emailActive", true));
        ShareMessage message = share.getParcelableExtra("shareMessage");
        assertEquals("voucher", message.getFlurryId());
        assertEquals("http://share.example/share/YOUR_GFI_APP_ID/voucher/voucher-bar?lang=en", message.getLink());
        assertNull(ShadowDialog.getLatestDialog());

        // Simulates ShareActivity finishing with RESULT_OK. Only then does the redeem go on and
        // start the confirmation.
        shadowOf(activity).receiveResult(share, Activity.RESULT_OK, null);
        assertTrue(waitFor(STARTED));
        assertEquals(VoucherSentActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void theCountdownOfAVoucherEndingTodayStopsWithItsPage() throws Exception {
        // Formats an end time two hours from now in the feed's UTC layout. It replaces the voucher
        // end date in the feed, so the spa voucher ends today and its countdown shows.
        java.text.SimpleDateFormat utc = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US);
        utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        String end = utc.format(new java.util.Date(System.currentTimeMillis() + 2 * 3600 * 1000L));
        String build = new String(Files.readAllBytes(new File("stubs/server/data/build/YOUR_GFI_APP_ID.json").toPath()), "UTF-8");
        DataManager.writeFile(RuntimeEnvironment.getApplication(), DataManager.CONTENT_FILE,
                build.replace("\"endDate\": \"2099-12-31T23:59:59.000Z\"", "\"endDate\": \"" + end + "\""));
        ActivityController<VoucherDetailActivity> controller = Robolectric.buildActivity(VoucherDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VoucherDetailActivity.class).putExtra("PARAM_OFFER", 0)).setup();
        // Advances the looper by 2 seconds. Just under two hours remain, so the counter reads
        // 01:5x:xx.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        TextView counter = (TextView) page(controller.get(), "voucher-spa").findViewById(R.id.text_time_counter);
        assertTrue(counter.getText().toString(), counter.getText().toString().matches("01:5\\d:\\d\\d"));

        // After the controller is destroyed, the text is cleared and 3 more seconds pass. The
        // counter staying empty shows the countdown stopped with its page.
        controller.pause().stop().destroy();
        counter.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals("", counter.getText().toString());
    }

    @Test
    public void refusedRedeemShowsTheFirstLineOfTheAnswer() throws Exception {
        String build = new String(Files.readAllBytes(new File("stubs/server/data/build/YOUR_GFI_APP_ID.json").toPath()), "UTF-8");
        // Renames the spa voucher's id in the stored feed, so the redeem below is refused. Its
        // toast must equal "Unknown voucher voucher-gone" exactly, and no activity may start.
        DataManager.writeFile(RuntimeEnvironment.getApplication(), DataManager.CONTENT_FILE,
                build.replace("\"voucher-spa\"", "\"voucher-gone\""));
        VoucherDetailActivity activity = detail(0);
        View page = page(activity, "voucher-gone");
        fill(page, "Ann Guest", "ann@guest.example");
        page.findViewById(R.id.button_redeem).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Unknown voucher voucher-gone".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        assertNull(next());
    }
}
