package com.velnono.app.hotel.gallery;

import com.velnono.app.GFIActivity;

/**
 * Hosts GalleryListFragment and opens the gallery picked.
 */
// SKELETON: City guide lists
public class GalleryListActivity extends GFIActivity {
}
