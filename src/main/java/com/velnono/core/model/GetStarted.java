package com.velnono.core.model;

import com.velnono.core.helper.I18n;

import net.minidev.json.JSONObject;

/**
 * Texts and image ids of the Get started pages (hotel, secondary hotel, explore, map, today); each
 * null when the content has none. Read from the content's "getStarted" object: one object per page
 * ("hotel", "secondaryHotel", "explore", "map", "today") with localized "title", "subtitle",
 * "button" and "intro" and an "image" id, in the current language.
 */
public class GetStarted {

	/**
	 * The raw object is kept, and every getter looks its value up again on each call rather than
	 * caching it.
	 */
	private JSONObject mJson;

	public GetStarted(JSONObject json) {
		mJson = json;
	}

	private String text(String page, String key) {
		// Keys are dotted paths: page "hotel" with key "title" looks up "hotel.title". A null
		// object makes every getter return null.
		return mJson != null ? I18n.valueForKey(page + "." + key, mJson, false) : null;
	}

	public String getGetStartedHotelTitle() {
		return text("hotel", "title");
	}

	public String getGetStartedHotelSubtitle() {
		return text("hotel", "subtitle");
	}

	public String getGetStartedHotelButton() {
		return text("hotel", "button");
	}

	public String getGetStartedHotelIntro() {
		return text("hotel", "intro");
	}

	public String getGetStartedSecondHotelTitle() {
		return text("secondaryHotel", "title");
	}

	public String getGetStartedSecondHotelSubtitle() {
		return text("secondaryHotel", "subtitle");
	}

	public String getGetStartedSecondHotelButton() {
		return text("secondaryHotel", "button");
	}

	public String getGetStartedSecondHotelIntro() {
		return text("secondaryHotel", "intro");
	}

	public String getGetStartedExploreTitle() {
		return text("explore", "title");
	}

	public String getGetStartedExploreSubtitle() {
		return text("explore", "subtitle");
	}

	public String getGetStartedExploreButton() {
		return text("explore", "button");
	}

	public String getGetStartedExploreIntro() {
		return text("explore", "intro");
	}

	public String getGetStartedMapTitle() {
		return text("map", "title");
	}

	public String getGetStartedMapSubtitle() {
		return text("map", "subtitle");
	}

	public String getGetStartedMapButton() {
		return text("map", "button");
	}

	public String getGetStartedMapIntro() {
		return text("map", "intro");
	}

	public String getGetStartedTodayTitle() {
		return text("today", "title");
	}

	public String getGetStartedTodaySubtitle() {
		return text("today", "subtitle");
	}

	public String getGetStartedTodayButton() {
		return text("today", "button");
	}

	public String getGetStartedTodayIntro() {
		return text("today", "intro");
	}

	public String getHotelImage() {
		// Image ids go through the same lookup as the texts, with the same flag, so a missing page
		// or key gives null.
		return text("hotel", "image");
	}

	public String getSecondaryHotelImage() {
		return text("secondaryHotel", "image");
	}

	public String getExploreImage() {
		return text("explore", "image");
	}

	public String getMapImage() {
		return text("map", "image");
	}

	public String getTodayImage() {
		return text("today", "image");
	}
}
