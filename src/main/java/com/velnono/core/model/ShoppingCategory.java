package com.velnono.core.model;

import com.velnono.core.helper.I18n;

import net.minidev.json.JSONObject;

/**
 * A shopping category of the city guide, read from an item of "explore.shoppingCategories":
 * "_id" and localized "name".
 */
public class ShoppingCategory {

	private String mId;
	private String mName;

	public ShoppingCategory(JSONObject jsonObject) {
		// "_id" must be a string or absent; another type fails the cast.
		mId = (String) jsonObject.get("_id");
		mName = I18n.valueForKey("name", jsonObject, true);
	}

	public String getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}
}
