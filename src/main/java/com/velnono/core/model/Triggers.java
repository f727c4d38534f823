/*
 * Holds one push trigger's settings. Gson fills the fields using the JSON names in the
 * SerializedName annotations, and the Parcel constructor reads the same fields in a fixed order.
 */
package com.velnono.core.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Triggers implements Serializable {
	private static final String TAG = Triggers.class.getSimpleName();
	@SerializedName("_id")
	private String mId;
	@SerializedName("ofType")
	private int mOfType;
	@SerializedName("section")
	private String mSection;
	@SerializedName("item")
	private String mItem;
	@SerializedName("delay")
	private int mDelay;
	@SerializedName("enabled")
	private boolean mEnabled;

	protected Triggers(Parcel in) {
		mId = in.readString();
		mOfType = in.readInt();
		mSection = in.readString();
		mItem = in.readString();
		mDelay = in.readInt();
		// The enabled flag is stored as an int, and only exactly 1 counts as true; 0, 2 or any
		// other value reads as false.
		mEnabled = in.readInt() == 1;
	}

	public void setId(String id) {
		this.mId = id;
	}

	public String getId() {
		return mId;
	}

	public int getOfType() {
		return mOfType;
	}

	public String getSection() {
		return mSection;
	}

	public String getItem() {
		return mItem;
	}

	public int getDelay() {
		return mDelay;
	}

	public boolean isEnabled() {
		return mEnabled;
	}
}
