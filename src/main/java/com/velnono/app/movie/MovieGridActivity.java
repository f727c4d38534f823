package com.velnono.app.movie;

import com.velnono.app.GFIActivity;

/**
 * Grid of the movies of a section's movie list.
 */
// SKELETON: Instant services movies and web radio
public class MovieGridActivity extends GFIActivity {
}
