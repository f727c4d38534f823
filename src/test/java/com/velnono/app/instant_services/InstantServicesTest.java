/*
 * Tests ordering a room cleaning instant service with the local clock pinned to 10:00. Setup
 * starts the test server, stores the feeds, replaces the default time zone and opens the service
 * screen scrolled to its form. The order helper fills first name, name and room, picks a time in
 * the time picker and sends the form. Tests then read either the confirmation dialog and the
 * orders served from the instant-services URL, or the refusal toast. tearDown puts the saved time
 * zone back, since the default zone is process-wide.
 */
package com.velnono.app.instant_services;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.TestServer;
import com.velnono.app.DummyFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Scanner;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Ordering an instant service (an "instantServices" section of the hotel grid; the service is open
 * 08:00-20:00). The default time zone is set so that it is 10:00 now.
 */
@RunWith(RobolectricTestRunner.class)
public class InstantServicesTest {

    /**
     * The default zone as it was before setUp replaced it; tearDown restores it.
     */
    private TimeZone mTimeZone;
    private DummyFragmentActivity mActivity;
    private View mForm;

    @Before
    public void setUp() throws Exception {
        TestServer.resetApp();
        TestServer.start();
        TestServer.storeFeeds();
        mTimeZone = TimeZone.getDefault();
        // Milliseconds since midnight UTC right now, because epoch time counts from midnight UTC.
        long msOfDay = System.currentTimeMillis() % (24 * 3600 * 1000L);
        // Offset that makes local time 10:00. At 15:00 UTC, msOfDay is 54,000,000, so the offset
        // is 36,000,000 - 54,000,000 = -5 h and local time is 10:00. The int cast holds because
        // the value stays within one day either side of zero.
        TimeZone.setDefault(new SimpleTimeZone((int) (10 * 3600 * 1000L - msOfDay), "Test"));
        openCleaning();
    }

    /** Opens the service as the hotel grid does and scrolls to its form. */
    private void openCleaning() {
        mActivity = open("sec-cleaning");
        assertEquals("Room cleaning", ((TextView) mActivity.findViewById(R.id.textTitle)).getText().toString());

        // the order button scrolls past the full-screen header to the form
        mActivity.findViewById(R.id.buttonBookNow1).performClick();
        // Gives the scroll one second of main-looper time so the form row is laid out before it is
        // looked up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView list = (RecyclerView) mActivity.findViewById(R.id.fragment_instant_services_recycler_view);
        // Adapter position 2 holds the form; the view holder is null if that row is not bound, and
        // reading itemView would then throw.
        mForm = list.findViewHolderForAdapterPosition(2).itemView;
        assertTrue(mForm.isShown());
    }

    private static DummyFragmentActivity open(String sectionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DummyFragmentActivity.class);
        intent.putExtra("fragment_name", InstantServicesFragment.class.getName());
        intent.putExtra("PARAM_SECTION_ID", sectionId);
        intent.putExtra("sectionID", sectionId);
        intent.putExtra("TITLE_CATEGORY", "Room cleaning");
        return Robolectric.buildActivity(DummyFragmentActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(mTimeZone);
    }

    /** Fills the form, picks today at hour:minute and sends it. */
    private void order(int hour, int minute) {
        ((EditText) mForm.findViewById(R.id.cell_form_first_name_edit_text)).setText("Ann");
        ((EditText) mForm.findViewById(R.id.cell_form_name_edit_text)).setText("Smith");
        ((EditText) mForm.findViewById(R.id.cell_form_room_edit_text)).setText("12");
        mForm.findViewById(R.id.cell_form_time_text_view).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the picker as a user would, then the positive button applies the time to the form's
        // time field.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        mForm.findViewById(R.id.cell_form_send_button).performClick();
    }

    private DialogFragment confirmation() {
        return (DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag("InstantServiceDialog");
    }

    @Test
    public void validOrderReachesTheStandInAndShowsTheDialog() throws Exception {
        order(12, 0);
        // Waits until the confirmation dialog fragment, found by its tag, has been added.
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return confirmation() != null;
            }
        });
        String message = ((TextView) confirmation().getDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.startsWith("Room Cleaning is booked for "));

        // 12:00 here, sent in UTC
        java.util.Calendar noon = java.util.Calendar.getInstance();
        noon.set(java.util.Calendar.HOUR_OF_DAY, 12);
        noon.set(java.util.Calendar.MINUTE, 0);
        noon.set(java.util.Calendar.SECOND, 0);
        noon.set(java.util.Calendar.MILLISECOND, 0);
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Expected date: today at 12:00 local time, written in UTC; with the -5 h example offset
        // this is 17:00:00.000Z.
        String date = utc.format(noon.getTime());
        InputStream in = new URL("https://cms.example/api/instant-services").openStream();
        // The \\A delimiter makes the whole response a single token, so next() returns the full
        // body.
        String orders = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        assertTrue(orders, orders.contains("{\"name\":\"Smith\",\"firstName\":\"Ann\",\"roomId\":\"12\",\"date\":\"" + date
                + "\",\"appId\":\"YOUR_GFI_APP_ID\",\"serviceName\":\"room cleaning\"}"));
    }

    @Test
    public void timeOutsideTheHoursOrWithinTheHourIsRefused() throws Exception {
        // 21:00 is after the 20:00 closing time.
        order(21, 0);
        assertEquals("This service is available from 08:00 to 20:00.", ShadowToast.getTextOfLatestToast());
        // 10:30 is within opening hours but less than an hour after the pinned 10:00.
        order(10, 30);
        assertEquals("Please choose a time at least one hour from now.", ShadowToast.getTextOfLatestToast());
        // Lets pending work run so that a dialog, had one been queued, would now be found.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(confirmation());
    }

    @Test
    public void aServiceWithoutEndTimeRefusesWithTheMessageAndASectionWithoutServiceOpensEmpty() throws Exception {
        String build = new String(java.nio.file.Files.readAllBytes(new java.io.File("stubs/server/data/build/YOUR_GFI_APP_ID.json").toPath()), "UTF-8");
        com.velnono.core.helper.DataManager.writeFile(RuntimeEnvironment.getApplication(), com.velnono.core.helper.DataManager.CONTENT_FILE,
                build.replace("\"beginTime\": \"08:00\",\n          \"endTime\": \"20:00\"", "\"beginTime\": \"08:00\""));
        // Resets the app before the screen is reopened on the rewritten content file.
        TestServer.resetApp();
        openCleaning();
        order(12, 0);
        // With no end time, the message ends in an empty value.
        assertEquals("This service is available from 08:00 to .", ShadowToast.getTextOfLatestToast());

        DummyFragmentActivity empty = open("sec-none");
        // A section with no service shows no title view at all.
        assertNull(empty.findViewById(R.id.textTitle));
    }
}
