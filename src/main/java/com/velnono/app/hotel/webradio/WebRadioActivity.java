package com.velnono.app.hotel.webradio;

import com.velnono.app.GFIActivity;

/**
 * Plays the web radio stream of the "web_radio_url" extra.
 */
// SKELETON: Instant services movies and web radio
public class WebRadioActivity extends GFIActivity {
}
