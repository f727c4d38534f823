/*
 * Stand-in for Google Play services maps (com.google.android.gms.maps), not usable here: the
 * served library needs the Play services app, which no machine here has.
 * What a marker looks like and where it goes, passed to GoogleMap.addMarker.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng mPosition;
    private String mTitle;
    private String mSnippet;
    private BitmapDescriptor mIcon;
    private float mAnchorU = 0.5f;
    private float mAnchorV = 1.0f;

    /**
     * Sets the marker's position.
     */
    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    /**
     * Sets the title shown in the marker's info window.
     */
    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    /**
     * Sets the text shown under the title in the info window.
     */
    public MarkerOptions snippet(String snippet) {
        mSnippet = snippet;
        return this;
    }

    /**
     * Sets the marker's image.
     */
    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    /**
     * Sets the point of the image (fractions of its width and height) placed on the position.
     */
    public MarkerOptions anchor(float u, float v) {
        mAnchorU = u;
        mAnchorV = v;
        return this;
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
        return "MarkerOptions{position=" + mPosition + ", title=" + mTitle + ", snippet=" + mSnippet
                + ", icon=" + mIcon + ", anchor=(" + mAnchorU + "," + mAnchorV + ")}";
    }
}
