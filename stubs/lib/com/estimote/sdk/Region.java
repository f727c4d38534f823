/*
 * Stand-in for the Estimote Android SDK's Region (com.estimote.sdk), a device SDK that is not
 * served: a monitored beacon region named by an identifier, matching a proximity UUID and
 * optionally a major and minor (null matches any). Parcelable, so subclasses such as
 * GFIBeaconRegion can travel in Intent extras by writing this part with writeToParcel and
 * reading it back with the Region(Parcel) constructor.
 */
package com.estimote.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

public class Region implements Parcelable {

    private final String mIdentifier;
    private final UUID mProximityUUID;
    private final Integer mMajor;
    private final Integer mMinor;

    /**
     * A region with the given identifier; a null UUID, major or minor matches any beacon value.
     */
    public Region(String identifier, UUID proximityUUID, Integer major, Integer minor) {
        mIdentifier = identifier;
        mProximityUUID = proximityUUID;
        mMajor = major;
        mMinor = minor;
    }

    /**
     * Reads a region written by writeToParcel; subclasses call it first in their own Parcel
     * constructor.
     */
    protected Region(Parcel in) {
        mIdentifier = in.readString();
        String uuid = in.readString();
        mProximityUUID = uuid != null ? UUID.fromString(uuid) : null;
        mMajor = (Integer) in.readValue(Integer.class.getClassLoader());
        mMinor = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * The identifier the region was created with; BeaconManager tells monitored regions apart by
     * it.
     */
    public String getIdentifier() {
        return mIdentifier;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mIdentifier);
        dest.writeString(mProximityUUID != null ? mProximityUUID.toString() : null);
        dest.writeValue(mMajor);
        dest.writeValue(mMinor);
    }

    public static final Creator<Region> CREATOR = new Creator<Region>() {
        @Override
        public Region createFromParcel(Parcel in) {
            return new Region(in);
        }

        @Override
        public Region[] newArray(int size) {
            return new Region[size];
        }
    };

    @Override
    public String toString() {
        return "Region{identifier=" + mIdentifier + ", proximityUUID=" + mProximityUUID
                + ", major=" + mMajor + ", minor=" + mMinor + "}";
    }
}
