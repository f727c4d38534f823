package com.velnono.core.helper;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnono.core.model.ExploreObject;
import com.velnono.core.model.TodayItem;

/**
 * What ShareActivity and ContactActivity share or mail about an item: its id, name, link,
 * description, picture and the id its analytics events use ("hotel", "explore", "today" or
 * "voucher").
 */
public class ShareMessage implements Parcelable {

    /** Size of the picture shared with an explore place or a Today item. */
    private static final int IMAGE_WIDTH = 632;
    private static final int IMAGE_HEIGHT = 316;

    private String mId;
    private String mName;
    private String mLink;
    private String mDescription;
    private String mImageUrl;
    private String mFlurryId;

    /**
     * A hotel item or section. No share channel shows the caption, so it is not kept.
     */
    public ShareMessage(String id, String name, String link, String caption, String description, String imageUrl) {
        mId = id;
        mName = name;
        mLink = link;
        mDescription = description;
        mImageUrl = imageUrl;
        // Set first as the default. The other constructors overwrite it after this().
        mFlurryId = "hotel";
    }

    /**
     * An item without id or picture, whose analytics events use flurryId (e.g. "voucher").
     */
    public ShareMessage(String flurryId, String name, String link, String description) {
        // No id, caption or picture.
        this(null, name, link, null, description, null);
        mFlurryId = flurryId;
    }

    /**
     * A Today item, with its share link and picture.
     */
    public ShareMessage(TodayItem todayItem) {
        // The picture is null when the item has none; otherwise it is resized to 632×316.
        this(todayItem.getId(), todayItem.getTitle(), URLBuilder.shareToday(todayItem.getId()), null,
                todayItem.getIntro(), todayItem.getImage() != null ? ImageUtil.urlForSize(todayItem.getImage(), IMAGE_WIDTH, IMAGE_HEIGHT) : null);
        mFlurryId = "today";
    }

    /**
     * A city guide place, with its share link and picture.
     */
    public ShareMessage(ExploreObject exploreObject) {
        this(exploreObject.getId(), exploreObject.getName(), URLBuilder.shareExplore(exploreObject.getId()), null,
                exploreObject.getIntro(), exploreObject.getImage() != null ? ImageUtil.urlForSize(exploreObject.getImage(), IMAGE_WIDTH, IMAGE_HEIGHT) : null);
        mFlurryId = "explore";
    }

    private ShareMessage(Parcel in) {
        // Reads in the order writeToParcel writes: id, name, link, description, picture, then the
        // analytics id. The caption is never written, so null is passed.
        this(in.readString(), in.readString(), in.readString(), null, in.readString(), in.readString());
        // Set after this(), which had put "hotel".
        mFlurryId = in.readString();
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getLink() {
        return mLink;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * The kind of item for the analytics events: "hotel", "explore", "today" or "voucher".
     */
    public String getFlurryId() {
        return mFlurryId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must keep the order the Parcel constructor reads.
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeString(mLink);
        dest.writeString(mDescription);
        dest.writeString(mImageUrl);
        dest.writeString(mFlurryId);
    }

    /**
     * Parcelable requires a static field with exactly this name.
     */
    public static final Creator<ShareMessage> CREATOR = new Creator<ShareMessage>() {
        @Override
        public ShareMessage createFromParcel(Parcel in) {
            return new ShareMessage(in);
        }

        @Override
        public ShareMessage[] newArray(int size) {
            return new ShareMessage[size];
        }
    };
}
