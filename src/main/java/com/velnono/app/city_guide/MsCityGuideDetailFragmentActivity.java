package com.velnono.app.city_guide;

import com.velnono.app.GFIFragmentActivity;

/**
 * Pages over city guide places, opened at the "PARAM_ID" extra.
 */
// SKELETON: City guide explore
public class MsCityGuideDetailFragmentActivity extends GFIFragmentActivity {
}
