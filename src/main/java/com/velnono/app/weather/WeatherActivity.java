package com.velnono.app.weather;

import com.velnono.app.GFIActivity;

/**
 * Shows the today items of the weather category.
 */
// SKELETON: Today magazine
public class WeatherActivity extends GFIActivity {
}
