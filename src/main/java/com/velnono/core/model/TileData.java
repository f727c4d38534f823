package com.velnono.core.model;

import net.minidev.json.JSONObject;

/**
 * Data of a home tile (content "tile_data.<name>"); may be built from null. No screen reads a
 * tile's data, so none of it is kept.
 */
public class TileData {

    /**
     * The JSON, null included, is ignored; nothing is read from it.
     */
    public TileData(JSONObject json) {
    }
}
