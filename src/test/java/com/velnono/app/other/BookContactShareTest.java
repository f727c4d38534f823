/*
 * Tests what an item's Book button leads to (booking forms, video, contact) and the share screen,
 * under Robolectric with the feeds stored before each test. Activities are started through
 * start(), and the intents they fire are read back from the application's shadow with next(). Mail
 * intents arrive wrapped in a chooser, which chosen() unwraps. Analytics events are checked by
 * scanning the log lines tagged "FlurryAgent", so setUp clears the log first. The tests cover
 * recipient choice and validation in the booking forms, video playback, the contact screen's hotel
 * fallbacks, and Twitter, mail, Facebook and Kakao sharing.
 */
package com.velnono.app.other;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.velnono.R;
import com.velnono.TestServer;
import com.velnono.app.GenericBookRoomFormActivity;
import com.velnono.app.MediaVideoActivity;
import com.velnono.app.hotel.MsHotelDetailFragmentActivity;
import com.velnono.app.hotel.RequestRoomViewForm;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ShareMessage;
import com.velnono.core.model.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The targets of an item's Book button (forms, video, contact) and the share screen. */
@RunWith(RobolectricTestRunner.class)
public class BookContactShareTest {

    /**
     * The link carried by every ShareMessage here; the tests expect it verbatim in the tweet text,
     * the mail body and the Kakao post.
     */
    private static final String LINK = "http://share.example/share/YOUR_GFI_APP_ID/hotelSection/spa-massage?lang=en";

    @Before
    public void setUp() throws Exception {
        TestServer.resetApp();
        TestServer.start();
        TestServer.storeFeeds();
        // Clearing here means logged() sees only events logged during the current test.
        ShadowLog.clear();
    }

    /**
     * Sets the component on the intent it is given, keeping that intent's extras, then drives the
     * activity through create, start and resume with setup().
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /**
     * Returns the next activity intent started anywhere in the application, or null when none was
     * started; the validation test relies on that null.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The intent inside a chooser. */
    private static Intent chosen(Intent chooser) {
        // Fails the test unless the intent is a chooser, then returns the intent wrapped in its
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Matches by prefix: "event " plus the given text need only start the message, so passing just
     * an event name also matches any parameters logged after it.
     */
    private static boolean logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
            if (item.msg.startsWith("event " + event)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void bookFormsMailTheRequestToTheSectionElseToTheHotel() {
        // an item without book action or external URL: its Book button opens the generic form
        MsHotelDetailFragmentActivity spa = start(MsHotelDetailFragmentActivity.class, new Intent()
                .putExtra("PARAM_SECTION_ID", "sec-spa").putExtra("sectionID", "sec-spa"));
        ViewPager pager = (ViewPager) spa.findViewById(R.id.pager);
        ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.book_now_button).performClick();
        Intent book = shadowOf(spa).getNextStartedActivity();
        assertEquals(GenericBookRoomFormActivity.class.getName(), book.getComponent().getClassName());
        // The form is built from the intent the detail produced, so the extras it reads are those
        // the detail put there.
        Activity form = start(GenericBookRoomFormActivity.class, book);
        assertEquals("Signature massage", ((TextView) form.findViewById(R.id.toolbar_title_text_view)).getText().toString());
        assertEquals("Your e-mail", ((EditText) form.findViewById(R.id.book_form_email_edit_text)).getHint().toString());
        type(form, R.id.book_form_name_edit_text, "Ann Guest");
        type(form, R.id.book_form_email_edit_text, "ann@guest.example");
        type(form, R.id.book_form_arrival_edit_text, "2027-05-01");
        type(form, R.id.book_form_departure_edit_text, "2027-05-03");
        type(form, R.id.book_form_message_edit_text, "Two people");
        form.findViewById(R.id.book_form_send_button).performClick();

        // The booking mail goes through a chooser to the section's own address, with the subject
        // "[item title] - Booking request".
        Intent mail = chosen(next());
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"spa@hotel.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("[Signature massage] - Booking request", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body lists each field label and value on its own line in a fixed order; the phone
        // field was never filled, so its line ends right after the label.
        assertEquals("Your name: Ann Guest\nYour e-mail: ann@guest.example\nYour phone: \n"
                + "Arrival date: 2027-05-01\nDeparture date: 2027-05-03\nYour message: Two people\n",
                mail.getStringExtra(Intent.EXTRA_TEXT));
        // After sending, the form sets RESULT_OK and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(form.isFinishing());

        // "form": a section without a contact address mails the hotel
        Activity request = start(RequestRoomViewForm.class, new Intent()
                .putExtra("sectionID", "sec-rooms").putExtra("childrenID", "room-deluxe"));
        type(request, R.id.book_form_name_edit_text, "Ann Guest");
        type(request, R.id.book_form_email_edit_text, "ann@guest.example");
        type(request, R.id.book_form_arrival_edit_text, "2027-05-01");
        type(request, R.id.book_form_departure_edit_text, "2027-05-03");
        request.findViewById(R.id.book_form_send_button).performClick();
        // This section has no contact address, so the mail goes to the hotel's.
        assertArrayEquals(new String[]{"concierge@hotel.example"}, chosen(next()).getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void bookFormRefusesMissingFieldsAndABadEmail() {
        Activity form = start(RequestRoomViewForm.class, new Intent()
                .putExtra("sectionID", "sec-rooms").putExtra("childrenID", "room-deluxe"));
        type(form, R.id.book_form_name_edit_text, "Ann Guest");
        // Every required field is filled, but the e-mail has no domain suffix: nothing is started
        // and a toast asks the user to fix the red fields.
        type(form, R.id.book_form_email_edit_text, "ann@guest");
        type(form, R.id.book_form_arrival_edit_text, "2027-05-01");
        type(form, R.id.book_form_departure_edit_text, "2027-05-03");
        form.findViewById(R.id.book_form_send_button).performClick();
        assertNull(next());
        assertEquals("Please fill in the fields marked in red.", ShadowToast.getTextOfLatestToast());

        type(form, R.id.book_form_email_edit_text, "ann@guest.example");
        // Second round: the e-mail is now valid but departure is blank, so still nothing is
        // started and the form stays open.
        type(form, R.id.book_form_departure_edit_text, "");
        form.findViewById(R.id.book_form_send_button).performClick();
        assertNull(next());
        assertFalse(form.isFinishing());
    }

    @Test
    public void videoActionPlaysTheVideoWithUp() {
        String url = App.VIDEO_URL + "/box_video.mp4";
        Activity video = start(MediaVideoActivity.class, new Intent().putExtra("VIDEO_URL", url));
        // The VideoView receives exactly the URL string passed in the VIDEO_URL extra.
        assertEquals(url, shadowOf((VideoView) video.findViewById(R.id.video_view)).getVideoURIString());

        // Selecting the Up (home) item finishes the screen.
        video.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(video.isFinishing());
    }

    @Test
    public void contactDialsAndMailsAndFallsBackToTheHotel() {
        Activity contact = start(ContactActivity.class, new Intent()
                .putExtra("phone", "+33 1 00 00 00 01").putExtra("email", "spa@hotel.example")
                .putExtra("title", "Signature massage"));
        contact.findViewById(R.id.phone_share_button).performClick();
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the number as given, spaces included, behind tel:.
        assertEquals(Uri.parse("tel:+33 1 00 00 00 01"), dial.getData());
        contact.findViewById(R.id.mail_share_button).performClick();
        Intent mail = chosen(next());
        assertArrayEquals(new String[]{"spa@hotel.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // With a title but no subject text, the subject is "[title] - " with nothing after the
        // dash.
        assertEquals("[Signature massage] - ", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // no phone or e-mail: the hotel's; the share message names the subject
        Activity fallback = start(ContactActivity.class, new Intent().putExtra("email", "")
                .putExtra("shareMessage", new ShareMessage("spa-pool", "Pool", LINK, "", "", "")));
        // This screen got a blank e-mail and no phone, so it falls back to the hotel's number and
        // address, and the subject takes its title from the share message's second argument.
        fallback.findViewById(R.id.phone_share_button).performClick();
        assertEquals(Uri.parse("tel:+33 1 00 00 00 00"), next().getData());
        fallback.findViewById(R.id.mail_share_button).performClick();
        mail = chosen(next());
        assertArrayEquals(new String[]{"concierge@hotel.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("[Pool] - ", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Tapping the background closes the screen.
        fallback.findViewById(R.id.view_share_background).performClick();
        assertTrue(fallback.isFinishing());
    }

    private static Activity share(boolean emailActive) {
        // emailActive decides whether the mail button appears; with false it is GONE, as the
        // Facebook case checks.
        return start(ShareActivity.class, new Intent().putExtra("emailActive", emailActive).putExtra("shareMessage",
                new ShareMessage("spa-massage", "Signature massage", LINK, "At the Hotel Example", "An hour of calm #spa", "")));
    }

    @Test
    public void shareButtonsOpenTwitterMailAndTheFacebookDialog() {
        Activity twitter = share(true);
        // The Kakao button stays hidden here; the last test shows it only after the content's
        // kakaoSharing flag is turned on and the Kakao Story package is installed.
        assertEquals(View.GONE, twitter.findViewById(R.id.kakao_share_button).getVisibility());
        twitter.findViewById(R.id.twitter_share_button).performClick();
        Intent tweet = next();
        assertEquals(Intent.ACTION_VIEW, tweet.getAction());
        // The tweet text is the title, a space and the link, URL-encoded in the text parameter;
        // getQueryParameter decodes it back for the comparison.
        assertEquals("Signature massage " + LINK, Uri.parse(tweet.getDataString()).getQueryParameter("text"));
        assertTrue(tweet.getDataString().startsWith("https://twitter.com/intent/tweet?text="));
        // Every share button sets RESULT_OK on the share screen and logs its own event.
        assertEquals(Activity.RESULT_OK, shadowOf(twitter).getResultCode());
        assertTrue(logged("Hotel_Section_Twitter_Shared_Item {ItemId=spa-massage}"));

        Activity mail = share(true);
        mail.findViewById(R.id.mail_share_button).performClick();
        Intent message = chosen(next());
        assertEquals("A find at the Hotel Example", message.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("I thought you would like this: " + LINK, message.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Activity.RESULT_OK, shadowOf(mail).getResultCode());
        assertTrue(logged("Hotel_Section_Mail_Shared_Item"));

        // INTERNET is granted at install on a device; the SDK checks it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        Activity facebook = share(false);
        assertEquals(View.GONE, facebook.findViewById(R.id.mail_share_button).getVisibility());
        facebook.findViewById(R.id.facebook_share_button).performClick();
        // The Facebook dialog is started for a result, so it is read with
        // getNextStartedActivityForResult, not next().
        Intent dialog = shadowOf(facebook).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.FacebookActivity", dialog.getComponent().getClassName());
        assertTrue(logged("Hotel_Section_Facebook_Shared_Item"));
    }

    @Test
    public void kakaoShareOpensKakaoStoryWhenTheFlagIsOn() throws Exception {
        // Copies the build feed with kakaoSharing flipped to true by exact text replacement, so
        // this depends on the file's spacing, and stores it as the content file.
        String build = new String(Files.readAllBytes(new File("stubs/server/data/build/YOUR_GFI_APP_ID.json").toPath()), "UTF-8");
        DataManager.writeFile(RuntimeEnvironment.getApplication(), DataManager.CONTENT_FILE,
                build.replace("\"kakaoSharing\": false", "\"kakaoSharing\": true"));
        // Registers the package with the shadow PackageManager so the share screen finds Kakao
        // Story installed.
        PackageInfo kakao = new PackageInfo();
        kakao.packageName = "com.kakao.story";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(kakao);

        Activity share = share(true);
        assertEquals(View.VISIBLE, share.findViewById(R.id.kakao_share_button).getVisibility());
        share.findViewById(R.id.kakao_share_button).performClick();
        Uri post = next().getData();
        assertEquals("storylink", post.getScheme());
        // The post is "title - link"; urlinfo is JSON holding the title, the share message's fifth
        // argument as desc, type article and an image list with the empty sixth argument.
        assertEquals("Signature massage - " + LINK, post.getQueryParameter("post"));
        assertEquals("{\"title\":\"Signature massage\",\"desc\":\"An hour of calm #spa\",\"type\":\"article\",\"imageurl\":[\"\"]}",
                post.getQueryParameter("urlinfo"));
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        assertTrue(logged("Hotel_Section_Kakao_Shared_Item"));
    }
}
