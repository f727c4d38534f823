package com.velnono.core.beacon;

import android.os.Parcel;
import android.os.Parcelable;

import com.estimote.sdk.Region;
import com.velnono.core.helper.I18n;
import com.velnono.core.helper.notifications.ExtraBundle;

import net.minidev.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

/**
 * A monitored beacon region with the notifications to post when the device enters or leaves it,
 * and the time that must pass after the last notification before entering posts another.
 */
public class GFIBeaconRegion extends Region {

    private static final String TRIGGER_EXIT = "exit";

    private final int mCoolOffEnter;
    private final ArrayList<GFIBeaconNotification> mEnterInfo = new ArrayList<>();
    private final ArrayList<GFIBeaconNotification> mExitInfo = new ArrayList<>();

    /**
     * Builds a region from one element of the content's "beacons.regions" list:
     * {"_id", "uuid", "major", "minor" (both optional: any), "coolOffEnter" (seconds)}. The
     * notifications are added by GFIBeacons.
     */
    public GFIBeaconRegion(JSONObject json) {
        // "_id" is the region's identifier. "uuid" must be a UUID string; otherwise
        // UUID.fromString throws IllegalArgumentException.
        super((String) json.get("_id"), UUID.fromString((String) json.get("uuid")),
                intOrNull(json.get("major")), intOrNull(json.get("minor")));
        // Any JSON number is accepted and truncated: 30.9 gives 30. A missing key gives 0, no
        // cool-off.
        mCoolOffEnter = json.containsKey("coolOffEnter") ? ((Number) json.get("coolOffEnter")).intValue() : 0;
    }

    /** Reads a region written by writeToParcel. */
    protected GFIBeaconRegion(Parcel in) {
        super(in);
        // The read order must match writeToParcel: Region part, cool-off, enter list, exit list.
        mCoolOffEnter = in.readInt();
        in.readTypedList(mEnterInfo, GFIBeaconNotification.CREATOR);
        in.readTypedList(mExitInfo, GFIBeaconNotification.CREATOR);
    }

    private static Integer intOrNull(Object value) {
        // Any number is truncated to an int (3.7 gives 3); a missing key stays null, which matches
        // any major or minor.
        return value == null ? null : ((Number) value).intValue();
    }

    /**
     * Adds a notification from one element of the content's "beacons.notifications" list to the
     * enter or exit list, as its "trigger" says: {"_id", "sendOnce", "trigger", "title"
     * (localized), "notification": {"type" (url, explore, hotel, today or simple), "item", "url"}}.
     */
    void addNotification(JSONObject json) {
        ExtraBundle bundle;
        // Without a "notification" object the notification is SIMPLE, with no item and no URL.
        JSONObject target = (JSONObject) json.get("notification");
        if (target != null) {
            bundle = new ExtraBundle(
                    ExtraBundle.ExtraBundleType.valueOf(((String) target.get("type")).toUpperCase(Locale.US)),
                    (String) target.get("item"), (String) target.get("url"));
        } else {
            bundle = new ExtraBundle(ExtraBundle.ExtraBundleType.SIMPLE, null, null);
        }
        GFIBeaconNotification notification = new GFIBeaconNotification((String) json.get("_id"),
                Boolean.TRUE.equals(json.get("sendOnce")), I18n.valueForKey("title", json, true), bundle);

        // Any trigger other than "exit", including a missing one, counts as entering.
        if (TRIGGER_EXIT.equals(json.get("trigger"))) {
            mExitInfo.add(notification);
        } else {
            mEnterInfo.add(notification);
        }
    }

    /** The notifications for entering the region, in the content's order. */
    public ArrayList<GFIBeaconNotification> getEnterInfo() {
        // The list itself is returned, so a change through it changes the region.
        return mEnterInfo;
    }

    /** The notifications for leaving the region, in the content's order. */
    public ArrayList<GFIBeaconNotification> getExitInfo() {
        return mExitInfo;
    }

    /** Seconds that must pass after the last notification before this region posts one. */
    public int getCoolOffEnter() {
        return mCoolOffEnter;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Region part first, then the fields in the order the Parcel constructor reads them.
        super.writeToParcel(dest, flags);
        // Same order as the Parcel constructor reads.
        dest.writeInt(mCoolOffEnter);
        dest.writeTypedList(mEnterInfo);
        dest.writeTypedList(mExitInfo);
    }

    public static final Parcelable.Creator<GFIBeaconRegion> CREATOR = new Parcelable.Creator<GFIBeaconRegion>() {
        @Override
        public GFIBeaconRegion createFromParcel(Parcel source) {
            return new GFIBeaconRegion(source);
        }

        @Override
        public GFIBeaconRegion[] newArray(int size) {
            return new GFIBeaconRegion[size];
        }
    };
}
