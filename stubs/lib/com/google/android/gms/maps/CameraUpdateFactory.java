/*
 * Stand-in for Google Play services maps (com.google.android.gms.maps), not usable here: the
 * served library needs the Play services app, which no machine here has.
 * Makes the camera moves passed to GoogleMap.moveCamera.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /**
     * Centers the bounds with the highest zoom that shows all of them, keeping padding pixels
     * free on each side of the map.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return CameraUpdate.fitBounds(bounds, padding);
    }

    /**
     * Like newLatLngBounds(bounds, padding) on a map of width by height pixels, whatever the map's
     * own size, so it can be used before the map is laid out.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return CameraUpdate.fitBounds(bounds, width, height, padding);
    }

    /**
     * Keeps the target and sets the zoom level.
     */
    public static CameraUpdate zoomTo(float zoom) {
        return CameraUpdate.zoom(zoom);
    }
}
