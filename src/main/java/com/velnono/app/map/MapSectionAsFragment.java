package com.velnono.app.map;

import android.support.v4.app.Fragment;

/**
 * Map section: the hotel and the explore places on a map.
 */
// SKELETON: Map
public class MapSectionAsFragment extends Fragment {
}
