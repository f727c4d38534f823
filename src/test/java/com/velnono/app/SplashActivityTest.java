/*
 * Robolectric tests of the app's launch screen. Most tests first set up state through TestServer,
 * such as a running or down server, cached content or a saved language. They then build
 * SplashActivity and wait until its enter button shows, and check the stored files, the saved
 * language, the intro texts, the started beacon service and the hand-off to NewHomeActivity. The
 * launch helper and the two text readers are shared by the tests. The video test relaunches twice
 * with a reset between the launches. The player test skips the splash and drives TextureVideoView
 * on a shadowed MediaPlayer to check its callback order after a full stop.
 */
package com.velnono.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velnono.R;
import com.velnono.TestServer;
import com.velnono.app.home.NewHomeActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.service.GFIBeaconService;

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
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch: content download, language, beacon service, intro, and on to the home menu. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Application context used to read the files and shared preferences the launch writes; set
     * again before each test.
     */
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        // Called first in every test, before the context is read; the video test calls it again
        // between its two launches.
        TestServer.resetApp();
        mContext = RuntimeEnvironment.getApplication();
    }

    /**
     * setup drives the activity through create, start and resume, then idleUntil keeps idling
     * until the enter button is visible, which these tests take as the end of loading. A test that
     * expects the splash to close without showing the button builds the activity itself instead.
     */
    private SplashActivity launch() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polled by idleUntil and checked again after each idle step until it returns
                // true.
                return splash.findViewById(R.id.button).getVisibility() == View.VISIBLE;
            }
        });
        return splash;
    }

    /**
     * Reads the intro pages in flipper order; each child of the flipper must be a TextView,
     * otherwise the cast throws ClassCastException.
     */
    private static List<String> introTexts(Activity splash) {
        ViewFlipper flipper = (ViewFlipper) splash.findViewById(R.id.viewFlipper);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < flipper.getChildCount(); i++) {
            texts.add(((TextView) flipper.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /**
     * Each row is built with no recycled view and its menu text is read, so the result follows
     * adapter order, which is the order the home menu shows.
     */
    private static List<String> menuTexts(ListView menu) {
        ListAdapter adapter = menu.getAdapter();
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View cell = adapter.getView(i, null, menu);
            texts.add(((TextView) cell.findViewById(R.id.cell_menu_text_view)).getText().toString());
        }
        return texts;
    }

    @Test
    public void launchShowsIntroThenHomeMenuInSlotOrder() throws Exception {
        TestServer.start();
        SplashActivity splash = launch();

        // The content is stored as content_vi.json, while the language saved below is en.
        assertTrue(mContext.getFileStreamPath("content_vi.json").exists());
        // the content's font, from the assets host
        assertTrue(mContext.getFileStreamPath("HotelTitle.ttf").exists());
        // No language was saved before this launch, and the launch stores en under key language in
        // gfiPrefs; the button and intro below are in English.
        assertEquals("en", mContext.getSharedPreferences("gfiPrefs", Context.MODE_PRIVATE).getString("language", null));
        assertEquals("Enter", ((Button) splash.findViewById(R.id.button)).getText().toString());
        assertEquals(Arrays.asList("Welcome to Paris", "Your hotel concierge in your pocket",
                "Discover the city like a local"), introTexts(splash));
        // Pops the first service started on the application; it must be the beacon service and
        // carry a beacons parcelable.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GFIBeaconService.class.getName(), service.getComponent().getClassName());
        assertNotNull(service.getParcelableExtra("beacons"));

        // The click must both start NewHomeActivity and finish the splash.
        splash.findViewById(R.id.button).performClick();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewHomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The recorded intent is used to build the home activity, so it gets the extras the splash
        // passed.
        NewHomeActivity activity = Robolectric.buildActivity(NewHomeActivity.class, home).setup().get();
        ListView menu = (ListView) activity.findViewById(R.id.menu_items);
        // Book now first, then the entries by their frontPage slots (Today before Map)
        assertEquals(Arrays.asList("Book now", "The hotel", "Explore Paris", "Today", "Map"), menuTexts(menu));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flag_image).getVisibility());
    }

    @Test
    public void savedLanguageShowsIntroInThatLanguage() throws Exception {
        TestServer.start();
        // commit writes synchronously, so the value is stored before the launch reads it.
        mContext.getSharedPreferences("gfiPrefs", Context.MODE_PRIVATE).edit().putString("language", "fr").commit();
        SplashActivity splash = launch();

        assertEquals("Entrer", ((Button) splash.findViewById(R.id.button)).getText().toString());
        assertEquals("Bienvenue à Paris", introTexts(splash).get(0));
    }

    @Test
    public void languageTheAppLacksFallsBackToEnglishAndIsSaved() throws Exception {
        TestServer.start();
        // de is not a language the app offers; the launch replaces the saved value with en and
        // shows English texts.
        mContext.getSharedPreferences("gfiPrefs", Context.MODE_PRIVATE).edit().putString("language", "de").commit();
        SplashActivity splash = launch();

        assertEquals("en", mContext.getSharedPreferences("gfiPrefs", Context.MODE_PRIVATE).getString("language", null));
        assertEquals("Enter", ((Button) splash.findViewById(R.id.button)).getText().toString());
    }

    @Test
    public void serverDownWithCacheGoesOnWithTheCachedContent() throws Exception {
        // Relative path, resolved against the test's working directory; the served build file is
        // written as if it were content from an earlier launch.
        File cached = new File("stubs/server/data/build/YOUR_GFI_APP_ID.json");
        DataManager.writeFile(mContext, "content_vi.json", new String(Files.readAllBytes(cached.toPath()), "UTF-8"));
        // With the server down and this cached content present, the launch must still reveal the
        // enter button and lead on to the home screen.
        TestServer.down();
        SplashActivity splash = launch();

        assertEquals(View.VISIBLE, splash.findViewById(R.id.button).getVisibility());
        splash.findViewById(R.id.button).performClick();
        assertEquals(NewHomeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewVideoIdReplacesTheStoredVideoOnceItIsDownloaded() throws Exception {
        // Mode 0 is Context.MODE_PRIVATE.
        android.content.SharedPreferences pref = mContext.getSharedPreferences("concierge", 0);
        pref.edit().putString("video_id", "old_video").commit();
        // The seeded file's bytes differ from the served video, so the byte comparison at the end
        // proves the file was replaced.
        DataManager.writeFile(mContext, "video_hotel.mp4", "the old video");
        File cached = new File("stubs/server/data/build/YOUR_GFI_APP_ID.json");
        DataManager.writeFile(mContext, "content_vi.json", new String(Files.readAllBytes(cached.toPath()), "UTF-8"));

        // the download fails: the old id stays, so the next launch tries again
        TestServer.down();
        // launch returns once the button is visible; at that point the failed download must have
        // left video_id unchanged.
        launch();
        assertEquals("old_video", pref.getString("video_id", null));

        // Second launch with the server up: the id becomes box_video and the stored file takes the
        // served bytes.
        TestServer.resetApp();
        TestServer.start();
        launch();
        assertEquals("box_video", pref.getString("video_id", null));
        // The new video is stored under the fixed name video_hotel.mp4, whatever its id.
        assertTrue(Arrays.equals(Files.readAllBytes(new File("stubs/server/data/assets/upload/video/box_video.mp4").toPath()),
                Files.readAllBytes(mContext.getFileStreamPath("video_hotel.mp4").toPath())));
    }

    @Test
    public void aFullyStoppedVideoIsNotPlayedUnprepared() throws Exception {
        // EMULATE makes the shadow player act on calls made in the wrong state instead of
        // accepting them silently, so an unprepared start would add an error event to events.
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener(new org.robolectric.shadows.ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(android.media.MediaPlayer player, org.robolectric.shadows.ShadowMediaPlayer shadow) {
                shadow.setInvalidStateBehavior(org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            }
        });
        // Registers the path with a duration of 1000 ms and a preparation delay of 0 ms, so
        // preparation completes on the next main-looper idle.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource("/intro.mp4"),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        final List<String> events = new ArrayList<String>();
        com.velnono.core.widget.TextureVideoView video = new com.velnono.core.widget.TextureVideoView(mContext);
        video.setListener(new com.velnono.core.widget.TextureVideoView.MediaPlayerListener() {
            public void OnPlayerInitialized() { events.add("initialized"); }
            public void OnVideoPrepared() { events.add("prepared"); }
            public void OnVideoEnd() { events.add("end"); }
            public void OnError() { events.add("error"); }
        });
        // A 1x1 surface texture gives the view a surface before the data source is set.
        video.onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 1, 1);
        video.setDataSource("/intro.mp4");
        // Runs the posted player callbacks, which add initialized and then prepared.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // After fullStop, play must add nothing: no error, no end and no second prepared, so the
        // list keeps only its first two entries.
        video.fullStop();
        video.play();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("initialized", "prepared"), events);
    }

    @Test
    public void serverDownWithoutCacheSaysSoAndCloses() throws Exception {
        TestServer.down();
        // Built directly rather than through launch, because the button never shows here; the
        // idleUntil result is asserted, so the wait must end with the splash finishing.
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        }));

        // The toast, the hidden button, the missing content file and the absence of a started
        // activity together show that the launch gave up without storing content.
        assertEquals(mContext.getString(R.string.content_unavailable), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(splash.findViewById(R.id.button).getVisibility() != View.VISIBLE);
        assertFalse(mContext.getFileStreamPath("content_vi.json").exists());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
