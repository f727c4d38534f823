package com.velnono.core.model;

import net.minidev.json.JSONObject;

/**
 * Feature switches of the app, read from the content's "flags" object. A missing key is false.
 */
public class Flags {

    private boolean mBeaconsEnabled;
    private boolean mSideMenu;
    private boolean mKakaoSharing;
    private boolean mSecondaryHotelSection;
    private boolean mDisableToday;
    private boolean mAddBookNow;

    public Flags(JSONObject json) {
        mBeaconsEnabled = readBoolean(json, "beaconsEnabled");
        mSideMenu = readBoolean(json, "sideMenu");
        mKakaoSharing = readBoolean(json, "kakaoSharing");
        mSecondaryHotelSection = readBoolean(json, "secondaryHotelSection");
        mDisableToday = readBoolean(json, "disableToday");
        mAddBookNow = readBoolean(json, "addBookNow");
    }

    private static boolean readBoolean(JSONObject json, String key) {
        // A null object leaves every flag false.
        Object value = json != null ? json.get(key) : null;
        // Anything other than a Boolean goes through its text, so "true" or "TRUE" is true. 1,
        // "yes" and a missing key (text "null") are false.
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }

    /** True when the beacon service should monitor the content's beacon regions. */
    public boolean getBeaconsEnabled() { return mBeaconsEnabled; }

    /** True when the home is the side-menu home (MenuHomeActivity) instead of NewHomeActivity. */
    public boolean getSideMenu() { return mSideMenu; }

    /** True when items can be shared through KakaoTalk. */
    public boolean getKakaoSharing() { return mKakaoSharing; }

    /** True when the menu lists the secondary hotel sections. */
    public boolean getSecondaryHotelSection() { return mSecondaryHotelSection; }

    /** True when the Today magazine is left out of the menu. */
    public boolean getDisableToday() { return mDisableToday; }

    /** True when the menu starts with a Book now entry. */
    public boolean getAddBookNow() { return mAddBookNow; }
}
