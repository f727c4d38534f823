package com.velnono.core.model;

import net.minidev.json.JSONObject;

/**
 * Data of a home tile (content "tile_data.<name>"); may be built from null.
 */
// SKELETON: Hotel section
public class TileData {

    public TileData(JSONObject json) {
    }
}
