/*
 * Stand-in for Google Play services maps (com.google.android.gms.maps), not usable here: the
 * served library needs the Play services app, which no machine here has.
 * The image of a marker, as made by BitmapDescriptorFactory.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }

    @Override
    public String toString() {
        return "BitmapDescriptor{resourceId=0x" + Integer.toHexString(mResourceId) + "}";
    }
}
