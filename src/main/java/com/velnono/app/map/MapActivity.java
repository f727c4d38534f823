package com.velnono.app.map;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.Hotel;

/**
 * Shows one place on a map: the point of the "latitude" and "longitude" extras (Strings) with the
 * "title" and "address" extras (a today item's map button), or the hotel when started without
 * them (the hotel grid's locate button).
 */
public class MapActivity extends GFIActivity implements OnMapReadyCallback {

    /** Highest zoom the camera takes, so a single marker does not zoom in to street level. */
    private static final float MAX_ZOOM = 16.0f;
    /** Pixels kept free between the marker and the map edges. */
    private static final int PADDING = 100;

    private MapView mMapView;
    private MarkerOptions mMarkerOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_activity_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mMarkerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_sightseeing));
        // Both coordinates are needed; with only one of them, the hotel is shown instead. They are
        // Strings such as "45.5". Double.parseDouble throws NumberFormatException on text that is
        // not a number.
        if (getIntent().hasExtra("latitude") && getIntent().hasExtra("longitude")) {
            mMarkerOptions.position(new LatLng(Double.parseDouble(getIntent().getStringExtra("latitude")),
                    Double.parseDouble(getIntent().getStringExtra("longitude"))))
                    .title(getIntent().getStringExtra("title"))
                    .snippet(getIntent().getStringExtra("address"));
        } else {
            // The hotel branch ignores any "title" or "address" extras.
            Hotel hotel = DataManager.getInstance().getHotel();
            mMarkerOptions.position(hotel.getAddress().getLatLng())
                    .title(hotel.getName())
                    .snippet(hotel.getAddress().getAddress());
        }
        ((TextView) findViewById(R.id.toolbar_title_text_view)).setText(mMarkerOptions.getTitle());

        mMapView = (MapView) findViewById(R.id.map);
        // MapView needs its host's lifecycle calls forwarded: onCreate with the saved state here,
        // onResume and onDestroy below.
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The map is torn down before the activity's own destruction.
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.addMarker(mMarkerOptions);
        // Bounds of one point have no size, so fitting them zooms all the way in. The second move
        // caps the zoom: a fit at 21 becomes 16, a fit at 12 stays 12.
        LatLngBounds bounds = new LatLngBounds.Builder().include(mMarkerOptions.getPosition()).build();
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, PADDING));
        googleMap.moveCamera(CameraUpdateFactory.zoomTo(Math.min(MAX_ZOOM, googleMap.getCameraPosition().zoom)));
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }
}
