package com.velnono.app.magazine;

import com.velnono.app.GFIActivity;

/**
 * Lists the today items of one category.
 */
// SKELETON: Today magazine
public class TodayItemListByCategory extends GFIActivity {
}
