package com.velnono.app.city_guide.shopping;

import com.velnono.app.GFIActivity;

/**
 * Lists the shopping categories of the content.
 */
// SKELETON: City guide lists
public class ShoppingCategoriesActivity extends GFIActivity {
}
