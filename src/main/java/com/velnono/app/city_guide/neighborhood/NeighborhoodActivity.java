package com.velnono.app.city_guide.neighborhood;

import com.velnono.app.GFIActivity;

/**
 * Shows the neighbourhood of the "neighborhoodId" extra and its places.
 */
// SKELETON: City guide lists
public class NeighborhoodActivity extends GFIActivity {
}
