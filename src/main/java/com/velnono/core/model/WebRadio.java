package com.velnono.core.model;

/**
 * The web radio of the app, taken from its "webradio" section: its title, subtitle and stream URL.
 */
public class WebRadio {

    private String mTitle;
    private String mSubtitle;
    private String mUrl;

    /**
     * Values are kept as passed; null is accepted for each.
     */
    public WebRadio(String title, String subtitle, String url) {
        mTitle = title;
        mSubtitle = subtitle;
        mUrl = url;
    }
}
