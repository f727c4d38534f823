package com.velnono.app.city_guide;

import com.velnono.app.GFIActivity;

/**
 * Grid of the explore places of one type, custom list or shopping category.
 */
// SKELETON: City guide explore
public class ExploreGridActivity extends GFIActivity {
}
