/*
 * Carries a notification's target kind, item id and URL across Android Parcels. writeToParcel
 * writes the type's enum name and then the two strings. The Parcel constructor reads them back in
 * that same order and rebuilds the type with valueOf, and CREATOR is how Android reaches that
 * constructor.
 */
package com.velnono.core.helper.notifications;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class ExtraBundle implements Parcelable {
	private static final String TAG = ExtraBundle.class.getSimpleName();
	private String mUrlStr;
	private String mItemID;
	private ExtraBundleType mType;

	public ExtraBundle() {
	}

	public ExtraBundle(ExtraBundleType type, String itemID, String urlStr) {
		Log.d(TAG, type + " " + itemID + " " + urlStr);
		mType = type;
		mItemID = itemID;
		mUrlStr = urlStr;
	}

	/**
	 * Reads fields in exactly the order writeToParcel wrote them, so changing one side means
	 * changing the other. valueOf throws on a name that is not one of the enum constants.
	 */
	protected ExtraBundle(Parcel in) {
		mType = ExtraBundleType.valueOf(in.readString());
		mItemID = in.readString();
		mUrlStr = in.readString();
	}

	public void setType(ExtraBundleType val) {
		mType = val;
	}

	public void setItemID(String val) {
		mItemID = val;
	}

	public void setUrlStr(String val) {
		mUrlStr = val;
	}

	public ExtraBundleType getType() {
		return mType;
	}

	public String getItemID() {
		return mItemID;
	}

	public String getUrlStr() {
		return mUrlStr;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Stores the constant's name rather than its ordinal, so reordering the enum does not
		// change how a written type decodes.
		dest.writeString(mType.name());
		dest.writeString(mItemID);
		dest.writeString(mUrlStr);
	}

	public static final Parcelable.Creator<ExtraBundle> CREATOR = new Parcelable.Creator<ExtraBundle>() {
		@Override
		public ExtraBundle createFromParcel(Parcel source) {
			return new ExtraBundle(source);
		}

		@Override
		public ExtraBundle[] newArray(int size) {
			return new ExtraBundle[size];
		}
	};

	public enum ExtraBundleType {URL, EXPLORE, HOTEL, TODAY, SIMPLE}
}
