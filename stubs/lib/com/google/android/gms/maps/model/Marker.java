/*
 * Stand-in for Google Play services maps (com.google.android.gms.maps), not usable here: the
 * served library needs the Play services app, which no machine here has.
 * A marker placed on a GoogleMap by addMarker; the stand-in map keeps them so a test can read
 * what was placed.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng mPosition;
    private final String mTitle;
    private final String mSnippet;

    /**
     * A marker made from the given options (called by GoogleMap.addMarker).
     */
    public Marker(MarkerOptions options) {
        mPosition = options.getPosition();
        mTitle = options.getTitle();
        mSnippet = options.getSnippet();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    @Override
    public String toString() {
        return "Marker{position=" + mPosition + ", title=" + mTitle + ", snippet=" + mSnippet + "}";
    }
}
