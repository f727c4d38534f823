/*
 * onCreate sets up the toolbar, then hands the URL to a VideoView with a MediaController and
 * starts playback at once; the view loads the stream, and onOptionsItemSelected only handles Up by
 * finishing.
 */
package com.velnono.app;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.MediaController;
import android.widget.VideoView;

import com.velnono.R;

/**
 * Plays the video at the "VIDEO_URL" extra, with playback controls and the Up button.
 */
public class MediaVideoActivity extends GFIActivity {

    public static final String PARAM_VIDEO_URL = "VIDEO_URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();

        setContentView(R.layout.media_video_activity_layout);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        // Uri.parse throws on a null string, so the VIDEO_URL extra must be present.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(PARAM_VIDEO_URL)));
        // start may come before the video is prepared; VideoView begins playing once it is.
        videoView.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
