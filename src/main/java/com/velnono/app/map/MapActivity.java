package com.velnono.app.map;

import com.velnono.app.GFIActivity;

/**
 * Shows one place, or the hotel, on a map.
 */
// SKELETON: Map
public class MapActivity extends GFIActivity {
}
