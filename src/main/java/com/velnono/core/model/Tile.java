package com.velnono.core.model;

import net.minidev.json.JSONObject;

/**
 * Image asset of a social tile (content "asset.tile.<network>"); may be built from null, which
 * gives an image with no id.
 */
public class Tile extends Image {

    public Tile(JSONObject json) {
        // Same keys and defaults as Image, null handling included.
        super(json);
    }
}
