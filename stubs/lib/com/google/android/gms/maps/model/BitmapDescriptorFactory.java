/*
 * Stand-in for Google Play services maps (com.google.android.gms.maps), not usable here: the
 * served library needs the Play services app, which no machine here has.
 * Makes marker images; only drawable resources are used by the app.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /**
     * The image of the given drawable resource.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
