package com.velnono.app.city_guide.neighborhood;

import com.velnono.app.GFIActivity;

/**
 * Lists the neighbourhoods of the content.
 */
// SKELETON: City guide lists
public class NeighborhoodCategoriesActivity extends GFIActivity {
}
