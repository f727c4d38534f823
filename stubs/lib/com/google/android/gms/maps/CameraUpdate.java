/*
 * Stand-in for Google Play services maps (com.google.android.gms.maps), not usable here: the
 * served library needs the Play services app, which no machine here has.
 * A camera move made by CameraUpdateFactory and applied by GoogleMap.moveCamera.
 */
package com.google.android.gms.maps;

import android.util.Log;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private static final String TAG = CameraUpdate.class.getSimpleName();

    /** Highest zoom level of the map. */
    static final float MAX_ZOOM = 21.0f;
    /** Size of a map tile in dp: the whole world is this wide at zoom 0. */
    private static final double TILE_SIZE_DP = 256.0;

    private final LatLngBounds mBounds;
    private final int mPadding;
    private final float mZoom;
    /** The map size in pixels to fit the bounds into, or 0 for the map's own size. */
    private int mWidth, mHeight;

    private CameraUpdate(LatLngBounds bounds, int padding, float zoom) {
        mBounds = bounds;
        mPadding = padding;
        mZoom = zoom;
    }

    static CameraUpdate fitBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(bounds, padding, Float.NaN);
    }

    static CameraUpdate fitBounds(LatLngBounds bounds, int width, int height, int padding) {
        CameraUpdate update = new CameraUpdate(bounds, padding, Float.NaN);
        update.mWidth = width;
        update.mHeight = height;
        return update;
    }

    static CameraUpdate zoom(float zoom) {
        return new CameraUpdate(null, 0, zoom);
    }

    /**
     * The camera after this move from current, on a map of the given size in pixels.
     */
    CameraPosition apply(CameraPosition current, int widthPx, int heightPx, float density) {
        if (mBounds == null) {
            return new CameraPosition(current.target, clampZoom(mZoom));
        }
        LatLng sw = mBounds.southwest;
        LatLng ne = mBounds.northeast;

        // Longitude span going east from the west edge; latitude span in Mercator units.
        double lngSpan = ne.longitude - sw.longitude;
        if (lngSpan < 0) {
            lngSpan += 360.0;
        }
        double southY = mercatorY(sw.latitude);
        double northY = mercatorY(ne.latitude);
        LatLng center = new LatLng(Math.toDegrees(Math.atan(Math.sinh((southY + northY) / 2.0))),
                sw.longitude + lngSpan / 2.0);

        if (mWidth > 0) {
            widthPx = mWidth;
            heightPx = mHeight;
        }
        double tilePx = TILE_SIZE_DP * density;
        double width = widthPx - 2.0 * mPadding;
        double height = heightPx - 2.0 * mPadding;
        if (width <= 0 || height <= 0) {
            // The real map refuses to fit bounds before it is laid out; here the bounds are
            // fitted into one tile so the code after the move still runs.
            Log.w(TAG, "map is " + widthPx + "x" + heightPx + " px with padding " + mPadding
                    + ": fitting the bounds into one tile");
            // Where the real map throws IllegalStateException for a map not yet laid out, this
            // stub logs and goes on with a one-tile size.
            width = tilePx;
            height = tilePx;
        }
        double zoomX = lngSpan > 0 ? log2(width / tilePx / (lngSpan / 360.0)) : MAX_ZOOM;
        double zoomY = northY > southY ? log2(height / tilePx / ((northY - southY) / (2.0 * Math.PI))) : MAX_ZOOM;
        return new CameraPosition(center, clampZoom((float) Math.min(zoomX, zoomY)));
    }

    private static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-85.0, Math.min(85.0, latitude)));
        return Math.log(Math.tan(Math.PI / 4.0 + lat / 2.0));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2.0);
    }

    private static float clampZoom(float zoom) {
        return Math.max(0.0f, Math.min(MAX_ZOOM, zoom));
    }

    @Override
    public String toString() {
        return mBounds != null ? "CameraUpdate{bounds=" + mBounds + ", padding=" + mPadding + "}"
                : "CameraUpdate{zoom=" + mZoom + "}";
    }
}
