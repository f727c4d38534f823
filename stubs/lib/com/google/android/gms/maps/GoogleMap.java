/*
 * Stand-in for Google Play services maps (com.google.android.gms.maps), not usable here: the
 * served library needs the Play services app, which no machine here has.
 * The map handed out by MapView.getMapAsync. It draws nothing; it keeps its markers, camera and
 * map type so the code runs and a test can read what was placed (getMarkers,
 * getCameraPosition, getMapType).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;

    private final MapView mMapView;
    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0.0, 0.0), 0.0f);
    private int mMapType = MAP_TYPE_NORMAL;

    GoogleMap(MapView mapView) {
        mMapView = mapView;
    }

    /**
     * Places a marker made from the options and returns it.
     */
    public Marker addMarker(MarkerOptions options) {
        // Options without a position give a marker whose position is null in this stub, unlike the
        // real addMarker, which throws IllegalArgumentException.
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        return marker;
    }

    /**
     * Removes every marker.
     */
    public void clear() {
        mMarkers.clear();
    }

    /**
     * Moves the camera at once; fitting bounds uses the map view's current size.
     */
    public void moveCamera(CameraUpdate update) {
        mCameraPosition = update.apply(mCameraPosition, mMapView.getWidth(), mMapView.getHeight(),
                mMapView.getResources().getDisplayMetrics().density);
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    /**
     * Sets the kind of tiles shown (MAP_TYPE_NONE shows none).
     */
    public void setMapType(int type) {
        mMapType = type;
    }

    public int getMapType() {
        return mMapType;
    }

    /**
     * The markers placed and not cleared, oldest first.
     */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<Marker>(mMarkers));
    }
}
