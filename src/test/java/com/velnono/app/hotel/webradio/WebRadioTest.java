/*
 * Drives the web radio screen end to end under Robolectric. It registers the stream URL with the
 * shadow media player and captures the player the activity creates. It then launches the activity
 * with the title, subtitle and URL extras. It checks the two labels, that playback started on that
 * URL, and that the play/pause button toggles between paused and started.
 */
package com.velnono.app.hotel.webradio;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.TestServer;
import com.velnono.core.helper.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The web radio (a "webradio" section of the hotel grid). */
@RunWith(RobolectricTestRunner.class)
public class WebRadioTest {

    /**
     * Must be the same URL that is registered with the shadow player and passed as the
     * web_radio_url extra, or the data source assertion fails.
     */
    private static final String URL = "http://radio.example/jazz.mp3";

    @Before
    public void setUp() throws Exception {
        TestServer.resetApp();
        TestServer.start();
        TestServer.storeFeeds();
    }

    @Test
    public void radioStartsItsStreamAndThePlayPauseButtonPausesAndResumesIt() {
        // the hotel grid opens the radio only when the content has one
        assertNotNull(DataManager.getInstance().getApp().getWebRadio());
        // Registers media info for the stream (60000 ms long, prepared with no delay) so the
        // shadow player can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // A one-element array lets the anonymous listener hand back the player the activity
        // creates; it stays null if no player is created, and then the later extract fails.
        final MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer mediaPlayer, ShadowMediaPlayer shadow) {
                player[0] = mediaPlayer;
            }
        });

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebRadioActivity.class);
        intent.putExtra("web_radio_title", "Hotel radio");
        intent.putExtra("web_radio_subtitle", "Jazz from Paris, day and night");
        intent.putExtra("web_radio_url", URL);
        intent.putExtra("sectionID", "sec-radio");
        intent.putExtra("TITLE_CATEGORY", "Hotel radio");
        WebRadioActivity activity = Robolectric.buildActivity(WebRadioActivity.class, intent).setup().get();
        // Runs queued main-looper work so the player has been prepared and started before its
        // state is read.
        ShadowLooper.idleMainLooper();

        assertEquals("Hotel radio", ((TextView) activity.findViewById(R.id.web_radio_title_text_view)).getText().toString());
        assertEquals("Jazz from Paris, day and night", ((TextView) activity.findViewById(R.id.web_radio_subtitle_text_view)).getText().toString());
        ShadowMediaPlayer shadow = Shadow.extract(player[0]);
        assertEquals(DataSource.toDataSource(URL), shadow.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());

        // The same button pauses a started player and restarts a paused one, so two clicks bring
        // it back to STARTED.
        activity.findViewById(R.id.web_radio_play_pause_button).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadow.getState());
        activity.findViewById(R.id.web_radio_play_pause_button).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
    }
}
