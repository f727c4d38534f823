package com.velnono.core.model;

import com.google.gson.annotations.SerializedName;
import com.velnono.core.helper.DataManager;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson model of an item's "pushTrigger": its triggers, an optional rich page, and what it opens
 * (type "hotel", "explore", "today" or "url", with the item id or URL as attachment).
 */
public class PushTriggers implements Serializable {
	@SerializedName("_id")
	private String mId;
	@SerializedName("type")
	private String mType;
	@SerializedName("attachment")
	private String mAttachment;
	@SerializedName("richPage")
	private RichPage mRichPage;
	@SerializedName("triggers")
	private ArrayList<Triggers> mTriggers;
	/**
	 * Only prepare() sets it in this class.
	 */
	@SerializedName("app_id")
	private String mAppId;

	public String getId() {
		return mId;
	}

	/**
	 * Returns the kind of target the trigger opens.
	 */
	public String getType() {
		return mType;
	}

	/**
	 * Returns the target's item id, or its URL for type "url".
	 */
	public String getAttachment() {
		return mAttachment;
	}

	public RichPage getRichPage() {
		return mRichPage;
	}

	/**
	 * True when the trigger carries a rich page to show.
	 */
	public boolean hasRichPage() {
		return mRichPage != null;
	}

	/**
	 * True when the trigger has at least one trigger entry to send.
	 */
	public boolean hasTriggers() {
		return mTriggers != null && !mTriggers.isEmpty();
	}

	/**
	 * Fills what the CMS needs to record the trigger before it is sent: the id of the app it was
	 * read in.
	 */
	public void prepare() {
		// Needs DataManager to hold an app. Call it before serializing, since Gson leaves a null
		// app_id out of the JSON by default.
		mAppId = DataManager.getInstance().getApp().getId();
	}
}
