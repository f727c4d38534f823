package com.velnono.app.magazine;

import com.velnono.app.GFIFragmentActivity;

/**
 * Shows the today item of the "PARAM_ID" extra.
 */
// SKELETON: Today magazine
public class MagazineDetailFragmentActivity extends GFIFragmentActivity {
}
