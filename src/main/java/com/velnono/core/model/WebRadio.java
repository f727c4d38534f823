package com.velnono.core.model;

/**
 * The web radio of the app, taken from its "webradio" section.
 */
// SKELETON: Instant services movies and web radio
public class WebRadio {

    public WebRadio(String title, String subtitle, String url) {
    }
}
