/*
 * onCreate does all the work once: it takes an origin from currentPosition, computes a
 * straight-line distance for each place into mDistances, sorts mObjects by those distances, and
 * hands that one list to both the row adapter and the detail launcher, so a tapped row index
 * points at the same place in the pager. Distances are computed only at creation, so the list does
 * not follow the device while the screen stays open.
 */
package com.velnono.app;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.app.city_guide.MsCityGuideDetailFragmentActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.model.Address;
import com.velnono.core.model.ExploreObject;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Lists the explore places nearest first, with their distance from the device's last known
 * location (the hotel's when there is none); a tap opens the place's detail. Places without
 * coordinates come last, without a distance.
 */
public class AroundMeActivity extends GFIActivity {

    /**
     * All places from DataManager, in display order once sorted; the adapter and the click handler
     * share this list, so their positions line up.
     */
    private final ArrayList<ExploreObject> mObjects = new ArrayList<>();
    /**
     * Metres for each place that has a position while an origin exists; a missing key means no
     * distance. Keyed by the objects themselves, so lookups rely on ExploreObject's equals and
     * hashCode.
     */
    private final Map<ExploreObject, Float> mDistances = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = AroundMeActivity.class.getSimpleName();
        setContentView(R.layout.city_guide_list_activity_layout);
        final String title = GFIStringUtil.GFIgetString("aroundMeTitle");
        ((TextView) findViewById(R.id.toolbar_title_text_view)).setText(title);

        // When this is null, no place gets a distance and every row shows the name alone.
        LatLng origin = currentPosition();
        for (ExploreObject object : DataManager.getInstance().getExploreObjects()) {
            // The first address with a non-null LatLng wins; an address with null coordinates is
            // passed over for the next one.
            LatLng position = null;
            for (Address address : object.getAddresses()) {
                if (position == null) {
                    position = address.getLatLng();
                }
            }
            if (origin != null && position != null) {
                // distanceBetween writes the metres into results[0]; one slot is enough because no
                // bearing is asked for.
                float[] results = new float[1];
                Location.distanceBetween(origin.latitude, origin.longitude, position.latitude, position.longitude, results);
                mDistances.put(object, results[0]);
            }
            // Every place is listed, with or without a distance.
            mObjects.add(object);
        }
        // A stable sort: places without a distance keep the content's order, after the others.
        Collections.sort(mObjects, new Comparator<ExploreObject>() {
            @Override
            public int compare(ExploreObject lhs, ExploreObject rhs) {
                Float left = mDistances.get(lhs);
                Float right = mDistances.get(rhs);
                // Missing distances compare as Float.MAX_VALUE, so distances of 1200, none and 350
                // sort to 350, 1200, then the place with none.
                return Float.compare(left != null ? left : Float.MAX_VALUE, right != null ? right : Float.MAX_VALUE);
            }
        });

        ListView listView = (ListView) findViewById(R.id.city_guide_list_view);
        // A recycled convertView is reused; inflating with parent and attachToRoot false keeps the
        // row's layout params.
        listView.setAdapter(new ArrayAdapter<ExploreObject>(this, R.layout.city_guide_list_row, mObjects) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.city_guide_list_row, parent, false);
                }
                ExploreObject object = getItem(position);
                ((TextView) convertView.findViewById(R.id.city_guide_list_row_title_text_view)).setText(object.getName());
                TextView distanceView = (TextView) convertView.findViewById(R.id.city_guide_list_row_text_text_view);
                Float distance = mDistances.get(object);
                // A place without a distance gets empty, gone text, so a recycled row never keeps
                // the previous place's distance.
                distanceView.setText(distance != null ? formatDistance(distance) : "");
                distanceView.setVisibility(distance != null ? View.VISIBLE : View.GONE);
                return convertView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sorted list and the row position go along, so the pager opens at this place
                // and pages in the same nearest-first order.
                MsCityGuideDetailFragmentActivity.start(AroundMeActivity.this, mObjects, position, title);
            }
        });
    }

    /**
     * Returns the newest last known location of the enabled providers, else the hotel's position,
     * else null.
     */
    private LatLng currentPosition() {
        // A newer fix, by Location.getTime, replaces the one held.
        Location best = null;
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // getProviders(true) returns only enabled providers, so a disabled provider's cached
            // fix is ignored.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // The loop stops here; any fix found before the exception is still used, else the
            // hotel's position.
            Log.w(TAG, "No location permission", e);
        }
        if (best != null) {
            return new LatLng(best.getLatitude(), best.getLongitude());
        }
        return DataManager.getInstance().getHotel().getAddress().getLatLng();
    }

    /**
     * Returns the distance as "350 m" under a kilometre, else as "1.2 km".
     */
    private static String formatDistance(float meters) {
        // Below 1000 the value is rounded to whole metres, so 349.6 gives 350 m and 999.6 gives
        // 1000 m; from 1000 up one decimal of kilometres is shown, so 1249 gives 1.2 km. The
        // default locale picks the decimal separator.
        if (meters < 1000) {
            return String.format(Locale.getDefault(), "%d m", Math.round(meters));
        }
        return String.format(Locale.getDefault(), "%.1f km", meters / 1000);
    }
}
