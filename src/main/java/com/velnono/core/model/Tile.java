package com.velnono.core.model;

import net.minidev.json.JSONObject;

/**
 * Image asset of a social tile (content "asset.tile.<network>"); may be built from null.
 */
// SKELETON: Hotel section
public class Tile {

    public Tile(JSONObject json) {
    }
}
