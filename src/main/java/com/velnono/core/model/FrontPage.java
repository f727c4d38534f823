package com.velnono.core.model;

import net.minidev.json.JSONObject;

/**
 * Position (slot) of each home menu entry, read from the content's "frontPage" object; lower slots
 * come first. A missing slot keeps the default order: get started, hotel, secondary hotel,
 * explore, map, today.
 */
public class FrontPage {

    private int mGetStartedSlot = 0;
    private int mHomeHotelInfoButtonSlot = 1;
    private int mHomeSecondaryHotelInfoButtonSlot = 2;
    private int mHomeStartExploringButtonSlot = 3;
    private int mHomeMapButtonSlot = 4;
    private int mHomeTodayButtonSlot = 5;
    /**
     * Not read from the content. Only ignoreGetStartedSlot() sets it, and nothing here clears it.
     */
    private boolean mGetStartedIgnored = false;

    /** Default slots, used when the content has no "frontPage". */
    public FrontPage() {
    }

    /**
     * Field initializers run before this body, so each default passed to readSlot is the default
     * slot. A missing key therefore keeps it.
     */
    public FrontPage(JSONObject json) {
        mGetStartedSlot = readSlot(json, "getStartedSlot", mGetStartedSlot);
        mHomeHotelInfoButtonSlot = readSlot(json, "homeHotelInfoButtonSlot", mHomeHotelInfoButtonSlot);
        mHomeSecondaryHotelInfoButtonSlot = readSlot(json, "homeSecondaryHotelInfoButtonSlot", mHomeSecondaryHotelInfoButtonSlot);
        mHomeStartExploringButtonSlot = readSlot(json, "homeStartExploringButtonSlot", mHomeStartExploringButtonSlot);
        mHomeMapButtonSlot = readSlot(json, "homeMapButtonSlot", mHomeMapButtonSlot);
        mHomeTodayButtonSlot = readSlot(json, "homeTodayButtonSlot", mHomeTodayButtonSlot);
    }

    private static int readSlot(JSONObject json, String key, int defaultSlot) {
        Object value = json != null ? json.get(key) : null;
        // Fractional slots are truncated, so 2.9 gives 2. Nothing stops two entries from sharing a
        // slot.
        return value instanceof Number ? ((Number) value).intValue() : defaultSlot;
    }

    /** Leaves the Get started entry out of the menus built afterwards. */
    public void ignoreGetStartedSlot() { mGetStartedIgnored = true; }

    /** True once ignoreGetStartedSlot() was called. */
    public boolean isGetStartedIgnored() { return mGetStartedIgnored; }

    public int getGetStartedSlot() { return mGetStartedSlot; }

    public int getHomeHotelInfoButtonSlot() { return mHomeHotelInfoButtonSlot; }

    public int getHomeSecondaryHotelInfoButtonSlot() { return mHomeSecondaryHotelInfoButtonSlot; }

    public int getHomeStartExploringButtonSlot() { return mHomeStartExploringButtonSlot; }

    public int getHomeMapButtonSlot() { return mHomeMapButtonSlot; }

    public int getHomeTodayButtonSlot() { return mHomeTodayButtonSlot; }
}
