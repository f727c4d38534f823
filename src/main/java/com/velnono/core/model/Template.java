package com.velnono.core.model;

import net.minidev.json.JSONObject;

/**
 * Visual template of the app, read from the content's "template" object: its name (which
 * TemplateHelper maps to cell layouts and selection styles), the layout of the hotel item details
 * and the template colour. Built from null, it is the "classic" template with the default detail
 * layout.
 */
public class Template {

    public static final String NAME_CLASSIC = "classic";
    public static final String NAME_MINIMAL = "minimal";
    public static final String HOTEL_DETAIL_VIEW_DEFAULT = "default";

    /**
     * Each absent or null key keeps its default, so a partial object mixes content values with
     * defaults.
     */
    private String mName = NAME_CLASSIC;
    private String mHotelDetailViewTemplate = HOTEL_DETAIL_VIEW_DEFAULT;
    /**
     * Black when the content sets no colour.
     */
    private String mTemplateColor = "#000000";

    public Template(JSONObject json) {
        if (json != null) {
            if (json.get("name") != null) {
                // toString() accepts any JSON value.
                mName = json.get("name").toString();
            }
            if (json.get("hotelDetailView") != null) {
                mHotelDetailViewTemplate = json.get("hotelDetailView").toString();
            }
            if (json.get("color") != null) {
                mTemplateColor = json.get("color").toString();
            }
        }
    }

    /** The template name, "classic" or "minimal". */
    public String getName() { return mName; }

    /** The hotel item detail layout, "default" or "fullscreen"; never null. */
    public String getHotelDetailViewTemplate() { return mHotelDetailViewTemplate; }

    /** The template colour as "#RRGGBB", used for selected menu rows. */
    public String getTemplateColor() { return mTemplateColor; }
}
