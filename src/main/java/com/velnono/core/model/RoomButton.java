package com.velnono.core.model;

import com.velnono.core.helper.I18n;

import java.io.Serializable;

import net.minidev.json.JSONObject;

/**
 * The book or share button of a child element: whether it shows, its localized title, and its
 * action ("url", "other", "form", "contact" or "video") with the values that action uses.
 */
public class RoomButton implements Serializable {
	private boolean mActive;
	private String mTitle;
	private String mAction;
	private String mUrl;
	private String mPhone;
	private String mEmail;
	private String mVideoId;

	public RoomButton(JSONObject jsonObject) {
		// Only a JSON boolean true turns the button on. A string "true" or a missing key gives
		// false.
		mActive = Boolean.TRUE.equals(jsonObject.get("active"));
		mTitle = I18n.valueForKey("title", jsonObject, true);
		// These values must be strings or absent, or the casts fail.
		mAction = (String) jsonObject.get("action");
		mUrl = (String) jsonObject.get("url");
		mPhone = (String) jsonObject.get("phone");
		mEmail = (String) jsonObject.get("email");
		mVideoId = (String) jsonObject.get("video");
	}

	/**
	 * True when the content turns the button on; false when "active" is missing.
	 */
	public boolean isActive() {
		return mActive;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getAction() {
		return mAction;
	}

	public String getUrl() {
		return mUrl;
	}

	public String getPhone() {
		return mPhone;
	}

	public String getEmail() {
		return mEmail;
	}

	/**
	 * Returns the URL of the button's video on the assets host, as App builds the intro video's,
	 * or null when the button has no video.
	 */
	public String getFullVideoURL() {
		// An empty id counts as no video.
		if (mVideoId == null || mVideoId.isEmpty())
			return null;
		// E.g. id "intro2" gives VIDEO_URL + "/intro2.mp4".
		return App.VIDEO_URL + "/" + mVideoId + ".mp4";
	}
}
