package com.velnono.app.city_guide.good_to_know;

import com.velnono.app.GFIActivity;

/**
 * Lists the good-to-know entries of the content.
 */
// SKELETON: City guide lists
public class GoodToKnowListActivity extends GFIActivity {
}
