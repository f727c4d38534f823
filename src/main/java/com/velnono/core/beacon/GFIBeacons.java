package com.velnono.core.beacon;

import android.os.Parcel;
import android.os.Parcelable;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import java.util.ArrayList;

/**
 * The beacon set-up of the content: the regions to monitor, each with its notifications, and the
 * time that must pass between two notifications of any region. Passed to GFIBeaconService as the
 * "beacons" extra.
 */
public class GFIBeacons implements Parcelable {

    private final int mGlobalPushPeriod;
    private final ArrayList<GFIBeaconRegion> mBeaconRegions;

    /**
     * Builds the set-up from the content's "beacons" node: {"globalPushPeriod" (seconds),
     * "regions": [region...], "notifications": [notification...]}, where each notification names
     * its region by "beacon_id" (see GFIBeaconRegion for both forms). Notifications of an unknown
     * region are left out.
     */
    public GFIBeacons(JSONObject json) {
        // A missing key gives 0. A present value must be a JSON number or the cast throws, and
        // fractions are cut off, so 90.5 becomes 90.
        mGlobalPushPeriod = json.containsKey("globalPushPeriod")
                ? ((Number) json.get("globalPushPeriod")).intValue() : 0;
        mBeaconRegions = new ArrayList<>();

        // Without "regions" the list stays empty, and then every notification is left out too.
        JSONArray regions = (JSONArray) json.get("regions");
        if (regions != null) {
            for (Object region : regions) {
                // Each region entry must be a JSON object, or the cast throws.
                mBeaconRegions.add(new GFIBeaconRegion((JSONObject) region));
            }
        }

        JSONArray notifications = (JSONArray) json.get("notifications");
        if (notifications != null) {
            for (Object item : notifications) {
                JSONObject notification = (JSONObject) item;
                for (GFIBeaconRegion region : mBeaconRegions) {
                    // This compares with equals, so a beacon_id of another JSON type than the
                    // identifier never matches. A notification goes to every region with that
                    // identifier.
                    if (region.getIdentifier().equals(notification.get("beacon_id"))) {
                        region.addNotification(notification);
                    }
                }
            }
        }
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected GFIBeacons(Parcel in) {
        mGlobalPushPeriod = in.readInt();
        mBeaconRegions = in.createTypedArrayList(GFIBeaconRegion.CREATOR);
    }

    /** Seconds that must pass after any notification before the next one. */
    public int getGlobalPushPeriod() {
        return mGlobalPushPeriod;
    }

    /** The regions to monitor. */
    public ArrayList<GFIBeaconRegion> getBeaconRegions() {
        // The live list, not a copy.
        return mBeaconRegions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor.
        dest.writeInt(mGlobalPushPeriod);
        dest.writeTypedList(mBeaconRegions);
    }

    public static final Parcelable.Creator<GFIBeacons> CREATOR = new Parcelable.Creator<GFIBeacons>() {
        @Override
        public GFIBeacons createFromParcel(Parcel source) {
            return new GFIBeacons(source);
        }

        @Override
        public GFIBeacons[] newArray(int size) {
            return new GFIBeacons[size];
        }
    };
}
