/*
 * Stand-in for Google Play services maps (com.google.android.gms.maps), not usable here: the
 * served library needs the Play services app, which no machine here has.
 * A plain FrameLayout that shows no tiles. The hosting fragment forwards its lifecycle
 * (onCreate, onResume, onDestroy); getMapAsync hands out the view's GoogleMap on the main
 * thread, as the real map does once it is ready.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private GoogleMap mMap;
    private boolean mDestroyed;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates the map; the fragment calls it from its view creation.
     */
    public void onCreate(Bundle savedInstanceState) {
        mDestroyed = false;
        if (mMap == null) {
            mMap = new GoogleMap(this);
        }
    }

    /**
     * Calls the callback with this view's map on the main thread, unless the view is destroyed
     * first.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (mMap == null) {
            mMap = new GoogleMap(this);
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed) {
                    callback.onMapReady(mMap);
                }
            }
        });
    }

    /**
     * The fragment is resumed; the stand-in loads no tiles, so there is nothing to restart.
     */
    public void onResume() {
    }

    /**
     * The fragment is paused; the stand-in renders nothing, so there is nothing to stop.
     */
    public void onPause() {
    }

    /**
     * Releases the map; pending getMapAsync callbacks are dropped.
     */
    public void onDestroy() {
        mDestroyed = true;
        mMap = null;
    }
}
