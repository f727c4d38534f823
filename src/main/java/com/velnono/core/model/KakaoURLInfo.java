package com.velnono.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The "urlinfo" of a KakaoStory post, written as JSON with Gson: title, description, type and
 * image URLs ({"title", "desc", "type", "imageurl"}).
 */
public class KakaoURLInfo {

	@SerializedName("title")
	private String mTitle;
	@SerializedName("desc")
	private String mDescription;
	@SerializedName("type")
	private String mType;
	@SerializedName("imageurl")
	private ArrayList<String> mImages;

	/**
	 * The list is kept as passed, not copied. SerializedName fixes the JSON keys whatever the
	 * fields are called.
	 */
	public KakaoURLInfo(String title, String description, String type, ArrayList<String> images) {
		mTitle = title;
		mDescription = description;
		mType = type;
		mImages = images;
	}
}
