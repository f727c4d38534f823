package com.velnono.app.city_guide.favorites;

import com.velnono.app.GFIActivity;

/**
 * Grid of the places marked as favourites.
 */
// SKELETON: City guide explore
public class FavoritesActivity extends GFIActivity {
}
