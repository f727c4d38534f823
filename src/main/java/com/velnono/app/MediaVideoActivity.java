package com.velnono.app;

/**
 * Plays the video at the "VIDEO_URL" extra.
 */
// SKELETON: Book contact and share
public class MediaVideoActivity extends GFIActivity {
}
