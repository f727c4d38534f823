package com.velnono.core.helper;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnono.core.model.ExploreObject;
import com.velnono.core.model.TodayItem;

/**
 * What ShareActivity and ContactActivity share or mail about an item: its id, name, link,
 * caption, description, picture and the id its analytics events use.
 */
// SKELETON: Book contact and share
public class ShareMessage implements Parcelable {

    public ShareMessage(String id, String name, String link, String caption, String description, String imageUrl) {
    }

    public ShareMessage(String flurryId, String name, String link, String description) {
    }

    public ShareMessage(TodayItem todayItem) {
    }

    public ShareMessage(ExploreObject exploreObject) {
    }

    public String getId() {
        return null;
    }

    public String getName() {
        return null;
    }

    public String getLink() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public String getFlurryId() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<ShareMessage> CREATOR = new Creator<ShareMessage>() {
        @Override
        public ShareMessage createFromParcel(Parcel in) {
            return null;
        }

        @Override
        public ShareMessage[] newArray(int size) {
            return new ShareMessage[size];
        }
    };
}
