/*
 * Stand-in for Google Play services maps (com.google.android.gms.maps), not usable here: the
 * served library needs the Play services app, which no machine here has.
 * Told by MapView.getMapAsync once the map can be used.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
