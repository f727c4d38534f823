/*
 * Two flags drive playback: mPlayWanted follows the guest's taps and mPrepared records that the
 * player has finished preparing. Until the player is ready, taps change only the wish; onPrepared
 * then starts playback if the wish still holds. A stream error or a failed opening clears the
 * wish, so the button shows play. The player is created and prepared asynchronously in onCreate
 * and released in onDestroy.
 */
package com.velnono.app.hotel.webradio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.app.GFIActivity;

import java.io.IOException;

/**
 * Plays the web radio stream of the "web_radio_url" extra, under the radio's title and subtitle,
 * with a play/pause button. The stream starts as soon as it is prepared.
 */
public class WebRadioActivity extends GFIActivity {

    public static final String PARAM_TITLE = "web_radio_title";
    public static final String PARAM_SUBTITLE = "web_radio_subtitle";
    public static final String PARAM_URL = "web_radio_url";

    private MediaPlayer mMediaPlayer;
    private ImageView mPlayPauseButton;
    /**
     * True from onPrepared until a stream error; start and pause are called only while it holds.
     */
    private boolean mPrepared;
    /** Whether the guest wants the radio on; a stream still preparing starts once ready. */
    private boolean mPlayWanted = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = WebRadioActivity.class.getSimpleName();

        setContentView(R.layout.web_radio_activity_layout);

        ((TextView) findViewById(R.id.web_radio_title_text_view)).setText(getIntent().getStringExtra(PARAM_TITLE));
        ((TextView) findViewById(R.id.web_radio_subtitle_text_view)).setText(getIntent().getStringExtra(PARAM_SUBTITLE));

        findViewById(R.id.web_radio_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mPlayPauseButton = (ImageView) findViewById(R.id.web_radio_play_pause_button);
        mPlayPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wish flips even before the stream is ready, so a tap while buffering stops
                // it from starting.
                mPlayWanted = !mPlayWanted;
                if (mPrepared) {
                    if (mPlayWanted) {
                        mMediaPlayer.start();
                    } else {
                        mMediaPlayer.pause();
                    }
                }
                showPlayPause();
            }
        });
        // Shows pause at first, as mPlayWanted starts true.
        showPlayPause();

        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mPlayWanted) {
                    mp.start();
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "Stream error " + what + "/" + extra);
                mPrepared = false;
                mPlayWanted = false;
                showPlayPause();
                // Returning true marks the error handled, so MediaPlayer does not go on to call an
                // OnCompletionListener.
                return true;
            }
        });
        try {
            mMediaPlayer.setDataSource(getIntent().getStringExtra(PARAM_URL));
            // Preparation runs in the background; playback waits for onPrepared.
            mMediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Cannot open the stream", e);
            // The player stays unprepared, so later taps only switch the icon.
            mPlayWanted = false;
            showPlayPause();
        }
    }

    /** Shows pause while the radio is wanted on, play otherwise. */
    private void showPlayPause() {
        mPlayPauseButton.setImageResource(mPlayWanted ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the native player and drops the reference; playback stops with the screen.
        mMediaPlayer.release();
        mMediaPlayer = null;
    }
}
