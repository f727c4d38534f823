/*
 * Tests beacon monitoring by GFIBeaconService and the notifications it posts. The service is
 * started with the exact intent SplashActivity sent after it finished loading. Region enter and
 * exit are then driven through BeaconManager.simulateEnter and simulateExit, and the posted
 * notifications are read from the shadow NotificationManager. Timing rules are tested by rewriting
 * the last-push timestamp in the "SHARED_PREFERENCES_BEACONS" preferences, so no test waits in
 * real time. The last test builds a PendingIntent for each ExtraBundleType through
 * GFINotificationHandler and checks the screen and extras it opens.
 */
package com.velnono.core.beacon;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.estimote.sdk.BeaconManager;
import com.estimote.sdk.Region;
import com.velnono.R;
import com.velnono.TestServer;
import com.velnono.app.SplashActivity;
import com.velnono.app.city_guide.MsCityGuideDetailFragmentActivity;
import com.velnono.app.hotel.MsHotelDetailFragmentActivity;
import com.velnono.app.magazine.MagazineDetailFragmentActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.notifications.ExtraBundle;
import com.velnono.core.helper.notifications.ExtraBundle.ExtraBundleType;
import com.velnono.core.service.GFIBeaconService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Beacon monitoring (GFIBeaconService as the splash starts it), its notifications and their targets. */
@RunWith(RobolectricTestRunner.class)
public class BeaconNotificationTest {

    /** The content's one region (stubs/server/data/build). */
    private static final Region LOBBY = new Region("lobby", UUID.fromString("B9407F30-F5F8-466E-AFF9-25556B57FE6D"), 1, 1);

    private Context mContext;

    @Before
    public void setUp() throws Exception {
        TestServer.resetApp();
        TestServer.start();
        mContext = RuntimeEnvironment.getApplication();
    }

    /** Launches the splash and starts the beacon service with the intent the splash started it with. */
    private void startServiceAsTheSplashDoes() throws Exception {
        // startCommand(0, 1) delivers the splash's intent with no flags and start id 1, as a real
        // start would.
        Robolectric.buildService(GFIBeaconService.class, serviceIntentOfTheSplash()).create().startCommand(0, 1);
    }

    /** Launches the splash and returns the intent it started the beacon service with. */
    private Intent serviceIntentOfTheSplash() throws Exception {
        // The splash shows its button only after loading completes, so the test waits for that
        // before looking for the service intent.
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.findViewById(R.id.button).getVisibility() == View.VISIBLE;
            }
        }));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GFIBeaconService.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Returns notification texts in the order posted, and asserts along the way that each one
     * carries the app's title.
     */
    private List<String> notificationTexts() {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> texts = new ArrayList<String>();
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            assertEquals("Velnono", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            texts.add(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
        return texts;
    }

    private Notification lastNotification() {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // The most recently posted notification; fails if none was posted.
        return all.get(all.size() - 1);
    }

    /** Makes the last push look the given seconds old. */
    private void lastPushSecondsAgo(int seconds) {
        // Stores a time the given seconds before now; the 1000L keeps the product a long, and
        // commit writes synchronously so the service sees it at once.
        mContext.getSharedPreferences("SHARED_PREFERENCES_BEACONS", Context.MODE_PRIVATE).edit()
                .putLong("SHARED_PREFERENCES_LAST_DISCOVER", System.currentTimeMillis() - seconds * 1000L).commit();
    }

    @Test
    public void enteringPostsItsNotificationOnceWithinTheCoolOff() throws Exception {
        startServiceAsTheSplashDoes();

        assertEquals(1, BeaconManager.simulateEnter(LOBBY, null));
        assertEquals(1, notificationTexts().size());
        assertEquals("Welcome to the hotel", notificationTexts().get(0));
        // The enter notification opens the splash.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(lastNotification().contentIntent).getSavedIntent().getComponent().getClassName());

        // out and in again: past the global push period (60 s) but within the cool-off (300 s)
        lastPushSecondsAgo(120);
        BeaconManager.simulateExit(LOBBY);
        BeaconManager.simulateEnter(LOBBY, null);
        // The 120 s age passes the global period but not the cool-off, so the count stays at one.
        assertEquals(1, notificationTexts().size());

        // The age is set before both calls because the exit itself posts "See you soon" and resets
        // the timestamp; setting it again lets the next enter post too.
        lastPushSecondsAgo(301);
        BeaconManager.simulateExit(LOBBY);
        lastPushSecondsAgo(301);
        BeaconManager.simulateEnter(LOBBY, null);
        assertEquals(Arrays.asList("Welcome to the hotel", "See you soon", "Welcome to the hotel"), notificationTexts());
    }

    @Test
    public void theServiceNotifiesFromTheBeaconsItWasStartedWith() throws Exception {
        // This intent was captured while the content still listed beacons.
        Intent intent = serviceIntentOfTheSplash();
        // the content is rebuilt without beacons: the service still has those of its intent
        String content = new String(java.nio.file.Files.readAllBytes(mContext.getFileStreamPath(DataManager.CONTENT_FILE).toPath()), "UTF-8");
        net.minidev.json.JSONObject json = (net.minidev.json.JSONObject) net.minidev.json.JSONValue.parse(content);
        // The beacons key is dropped and the file rewritten; after resetApp, DataManager reloads
        // it and reports no beacons.
        json.remove("beacons");
        DataManager.writeFile(mContext, DataManager.CONTENT_FILE, json.toJSONString());
        TestServer.resetApp();
        assertEquals(null, DataManager.getInstance().getBeacons());

        // The service still notifies on entering, so the beacons it uses come from its start
        // intent.
        Robolectric.buildService(GFIBeaconService.class, intent).create().startCommand(0, 1);
        BeaconManager.simulateEnter(LOBBY, null);
        assertEquals(Arrays.asList("Welcome to the hotel"), notificationTexts());
    }

    @Test
    public void leavingPostsTheExitNotificationOnlyOnce() throws Exception {
        startServiceAsTheSplashDoes();
        BeaconManager.simulateEnter(LOBBY, null);

        // within the global push period nothing is posted
        BeaconManager.simulateExit(LOBBY);
        assertEquals(1, notificationTexts().size());

        // This enter falls within the period of the first push, so it posts nothing; aging the
        // timestamp then lets the exit post.
        BeaconManager.simulateEnter(LOBBY, null);
        lastPushSecondsAgo(301);
        BeaconManager.simulateExit(LOBBY);
        assertEquals("See you soon", notificationTexts().get(notificationTexts().size() - 1));
        Intent target = shadowOf(lastNotification().contentIntent).getSavedIntent();
        assertEquals(MsHotelDetailFragmentActivity.class.getName(), target.getComponent().getClassName());
        // The exit notification opens the hotel item's detail screen.
        assertEquals("room-suite", target.getStringExtra("PARAM_ITEM_ID"));

        // the exit notification is send-once
        int posted = notificationTexts().size();
        // This enter falls within the period of the exit just posted, and the following exit posts
        // nothing even with a 301 s old timestamp.
        BeaconManager.simulateEnter(LOBBY, null);
        lastPushSecondsAgo(301);
        BeaconManager.simulateExit(LOBBY);
        assertEquals(posted, notificationTexts().size());
    }

    private Intent contentIntent(ExtraBundleType type, String item, String url) {
        // Builds the PendingIntent the handler would attach for this bundle and returns the intent
        // saved in it.
        PendingIntent pending = GFINotificationHandler.getNotificationPendingIntent(mContext, new ExtraBundle(type, item, url));
        return shadowOf(pending).getSavedIntent();
    }

    @Test
    public void eachBundleTypeOpensItsScreenWithItsExtras() {
        // SIMPLE carries no item and opens the splash.
        assertEquals(SplashActivity.class.getName(), contentIntent(ExtraBundleType.SIMPLE, null, null).getComponent().getClassName());

        Intent today = contentIntent(ExtraBundleType.TODAY, "today-jazz", null);
        assertEquals(MagazineDetailFragmentActivity.class.getName(), today.getComponent().getClassName());
        assertEquals("today-jazz", today.getStringExtra("PARAM_ID"));
        // a notification for another item of the type leaves the first one's target as it was
        PendingIntent jazz = GFINotificationHandler.getNotificationPendingIntent(mContext, new ExtraBundle(ExtraBundleType.TODAY, "today-jazz", null));
        contentIntent(ExtraBundleType.TODAY, "today-opera", null);
        assertEquals("today-jazz", shadowOf(jazz).getSavedIntent().getStringExtra("PARAM_ID"));

        Intent place = contentIntent(ExtraBundleType.EXPLORE, "place-tower", null);
        assertEquals(MsCityGuideDetailFragmentActivity.class.getName(), place.getComponent().getClassName());
        assertEquals("place-tower", place.getStringExtra("PARAM_ID"));
        // EXPLORE and HOTEL targets both get PARAM_OUTSIDE_ACCESS set to true.
        assertTrue(place.getBooleanExtra("PARAM_OUTSIDE_ACCESS", false));

        Intent hotel = contentIntent(ExtraBundleType.HOTEL, "room-suite", null);
        assertEquals(MsHotelDetailFragmentActivity.class.getName(), hotel.getComponent().getClassName());
        assertEquals("room-suite", hotel.getStringExtra(MsHotelDetailFragmentActivity.PARAM_ITEM_ID));
        assertTrue(hotel.getBooleanExtra(MsHotelDetailFragmentActivity.PARAM_OUTSIDE_ACCESS, false));

        // For URL, the webgfi scheme becomes http in the VIEW intent's data, with host and path
        // kept and no outside-access extra.
        Intent url = contentIntent(ExtraBundleType.URL, null, "webgfi://hotel.example/spa");
        assertEquals(Intent.ACTION_VIEW, url.getAction());
        assertEquals("http://hotel.example/spa", url.getDataString());
        assertFalse(url.hasExtra("PARAM_OUTSIDE_ACCESS"));
    }
}
