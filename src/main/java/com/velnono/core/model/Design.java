package com.velnono.core.model;

import net.minidev.json.JSONObject;

/**
 * Design settings of the app, read from the content's "design" object.
 */
public class Design {

    private String mBorderColor;

    public Design(JSONObject json) {
        // Any non-null value is kept as its toString() text. Nothing here checks that it is a
        // colour.
        if (json != null && json.get("borderColor") != null) {
            mBorderColor = json.get("borderColor").toString();
        }
    }

    /** The grid border colour ("#RRGGBB"), or null when the content sets none. */
    public String getBorderColor() { return mBorderColor; }
}
