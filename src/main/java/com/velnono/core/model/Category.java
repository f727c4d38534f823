package com.velnono.core.model;

import com.velnono.core.helper.I18n;

import java.io.Serializable;

import net.minidev.json.JSONObject;

/**
 * A category of an orderable child element (room service); its items are the row of the child's
 * items at the same index.
 */
public class Category implements Serializable {
	/**
	 * The only field is a String, so instances serialize as they are. Keep any added field
	 * Serializable.
	 */
	private String mName;

	public Category(JSONObject jsonObject) {
		mName = I18n.valueForKey("name", jsonObject, true);
	}

	/**
	 * Returns the localized category name.
	 */
	public String getName() {
		return mName;
	}
}
