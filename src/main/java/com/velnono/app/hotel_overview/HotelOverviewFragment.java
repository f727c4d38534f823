package com.velnono.app.hotel_overview;

import android.support.v4.app.Fragment;

/**
 * Shows the hotel's name, address, contacts and photos.
 */
// SKELETON: Hotel section
public class HotelOverviewFragment extends Fragment {
}
