/*
 * Stand-in for Google Play services maps (com.google.android.gms.maps), not usable here: the
 * served library needs the Play services app, which no machine here has.
 * Where the camera looks (target) and how close (zoom level, 0 = whole world).
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
    }
}
