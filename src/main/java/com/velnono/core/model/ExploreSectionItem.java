package com.velnono.core.model;

import com.velnono.core.helper.I18n;
import com.velnono.core.helper.ImageUtil;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * One explore section (a tile of the city-guide home), read from an item of
 * "explore_sections.items": "_id", "type" (see ExploreType), "slot", localized "title" and its
 * "asset" image. A CUSTOM section also gets the list of its object ids.
 */
public class ExploreSectionItem {
	private String mId;
	private ExploreType mType;
	private int mSlot;
	private String mTitle;
	private Image mImage;
	/**
	 * Not read from the JSON here. It stays null until setCustomList is called.
	 */
	private JSONArray mCustomList;

	public ExploreSectionItem(JSONObject jsonObject) {
		mId = (String) jsonObject.get("_id");
		// An unknown or missing type gives null, so every user of get_type() must handle null.
		mType = ExploreType.fromType((String) jsonObject.get("type"));
		// A missing or non-numeric slot sorts as 0.
		Object slot = jsonObject.get("slot");
		if (slot instanceof Number)
			mSlot = ((Number) slot).intValue();
		mTitle = I18n.valueForKey("title", jsonObject, true);
		mImage = new Image(ImageUtil.imageNodeFromJson(jsonObject));
	}

	public String getId() {
		return mId;
	}

	/**
	 * Returns the section's kind, null when its type is unknown.
	 */
	public ExploreType get_type() {
		return mType;
	}

	public int get_slot() {
		return mSlot;
	}

	public String getTitle() {
		return mTitle;
	}

	public Image get_image() {
		return mImage;
	}

	/**
	 * Returns the ids of a CUSTOM section's objects, null for other sections.
	 */
	public JSONArray getCustomList() {
		return mCustomList;
	}

	public void setCustomList(JSONArray customList) {
		mCustomList = customList;
	}
}
