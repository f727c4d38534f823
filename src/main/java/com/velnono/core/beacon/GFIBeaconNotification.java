/*
 * Holds one beacon-triggered notification: its id, send-once flag, title and ExtraBundle payload,
 * which Gson fills from JSON through the SerializedName keys and which Android can pass between
 * components as a Parcelable. writeToParcel and the Parcel constructor must stay in step: both
 * handle the id, send-once flag, title and bundle in that order, and the beacon id and trigger
 * read from JSON are not part of that sequence.
 */
package com.velnono.core.beacon;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnono.core.helper.notifications.ExtraBundle;
import com.google.gson.annotations.SerializedName;

public class GFIBeaconNotification implements Parcelable {

    private static final String TAG = GFIBeaconNotification.class.getSimpleName();

    @SerializedName("_id")
    private String mId;

    @SerializedName("sendOnce")
    private boolean mSendOnce;

    /**
     * Having no SerializedName, this field is matched by Gson under its own name.
     */
    private String mTitle;

    private ExtraBundle mNotification;

    @SerializedName("beacon_id")
    private String mBeaconId;

    @SerializedName("trigger")
    private String mTrigger;

    protected GFIBeaconNotification(Parcel in) {
        mId = in.readString();
        // The flag is stored as an int, 1 for true and 0 for false, exactly as writeToParcel
        // writes it.
        mSendOnce = in.readInt() == 1;
        mTitle = in.readString();
        // The ExtraBundle class loader lets the Parcel find the nested Parcelable's class when
        // recreating it.
        mNotification = in.readParcelable(ExtraBundle.class.getClassLoader());
    }

    public GFIBeaconNotification(String id, boolean sendOnce, String title, ExtraBundle notification) {
        mId = id;
        mSendOnce = sendOnce;
        mTitle = title;
        mNotification = notification;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setSendOnce(boolean sendOnce) {
        mSendOnce = sendOnce;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setNotification(ExtraBundle notification) {
        mNotification = notification;
    }

    public String getId() {
        return mId;
    }

    public boolean isSendOnce() {
        return mSendOnce;
    }

    public String getTitle() {
        return mTitle;
    }

    public ExtraBundle getNotification() {
        return mNotification;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeInt(mSendOnce ? 1 : 0);
        dest.writeString(mTitle);
        dest.writeParcelable(mNotification, flags);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances, or arrays of them, from a
     * Parcel.
     */
    public static final Parcelable.Creator<GFIBeaconNotification> CREATOR = new Parcelable.Creator<GFIBeaconNotification>() {
        @Override
        public GFIBeaconNotification createFromParcel(Parcel source) {
            return new GFIBeaconNotification(source);
        }

        @Override
        public GFIBeaconNotification[] newArray(int size) {
            return new GFIBeaconNotification[size];
        }
    };
}
