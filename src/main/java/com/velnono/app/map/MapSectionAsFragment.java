package com.velnono.app.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velnono.R;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.ExploreObject;
import com.velnono.core.model.Hotel;

/**
 * Map section: the hotel on a map and, when the content has a POI button (meta.POIButton), that
 * button to show or hide the city guide's places as well; the camera fits the markers shown.
 */
public class MapSectionAsFragment extends Fragment implements OnMapReadyCallback {

    public static final String TAG = MapSectionAsFragment.class.getSimpleName();
    /** Highest zoom the camera takes, so the hotel alone does not zoom in to street level. */
    private static final float MAX_ZOOM = 16.0f;
    /** Pixels kept free between the markers and the map edges. */
    private static final int PADDING = 100;

    private MapView mMapView;
    private GoogleMap mMap;
    private boolean mPlacesShown = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.map_section_fragment, container, false);
        // The title goes on the host activity, not on this fragment's view.
        getActivity().setTitle(DataManager.getInstance().getApp().getHomeMapButton());

        mMapView = (MapView) view.findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(this);

        Button poiButton = (Button) view.findViewById(R.id.map_section_poi_button);
        String poiTitle = DataManager.getInstance().getApp().getPoiButton();
        // With no POI label the button is hidden, mPlacesShown stays false and only the hotel is
        // ever drawn.
        if (poiTitle != null) {
            poiButton.setText(poiTitle);
            poiButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap before the map is ready only flips the flag; onMapReady then draws the
                    // chosen state.
                    mPlacesShown = !mPlacesShown;
                    showMarkers();
                }
            });
        } else {
            poiButton.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onDestroyView() {
        // The markers are cleared and the map released before MapView is destroyed. With mMap
        // null, later showMarkers calls do nothing.
        if (mMap != null) {
            mMap.clear();
            mMap.setMapType(GoogleMap.MAP_TYPE_NONE);
            mMap = null;
        }
        mMapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        showMarkers();
    }

    /**
     * Places the hotel's marker, and the places' markers when they are shown, then fits the
     * camera to them with the zoom capped at MAX_ZOOM.
     */
    private void showMarkers() {
        if (mMap == null) {
            return;
        }
        // Everything is redrawn on each call, so hiding the places removes their markers, and the
        // bounds start empty each time.
        mMap.clear();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        Hotel hotel = DataManager.getInstance().getHotel();
        // The hotel is always included, so the builder never builds from zero points.
        // LatLngBounds.Builder.build throws IllegalStateException when no point was included.
        builder.include(mMap.addMarker(new MarkerOptions().position(hotel.getAddress().getLatLng())
                .title(hotel.getName()).snippet(hotel.getAddress().getAddress())).getPosition());
        if (mPlacesShown) {
            for (ExploreObject place : DataManager.getInstance().getExploreObjects()) {
                // A place may give several markers; each one widens the bounds.
                for (MarkerOptions markerOptions : place.getAllMarkersOptions()) {
                    builder.include(mMap.addMarker(markerOptions).getPosition());
                }
            }
        }
        // The hotel alone fits at full zoom and is capped to 16. Places spread over the city fit
        // at a lower zoom, which the cap leaves as it is.
        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), PADDING));
        mMap.moveCamera(CameraUpdateFactory.zoomTo(Math.min(MAX_ZOOM, mMap.getCameraPosition().zoom)));
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }
}
