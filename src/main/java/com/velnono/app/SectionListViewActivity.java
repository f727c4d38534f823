package com.velnono.app;

/**
 * Lists the items of one hotel section and returns the index picked.
 */
// SKELETON: Hotel item details
public class SectionListViewActivity extends GFIActivity {
}
