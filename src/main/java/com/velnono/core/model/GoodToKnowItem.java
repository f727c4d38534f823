package com.velnono.core.model;

import com.velnono.core.helper.I18n;

import net.minidev.json.JSONObject;

/**
 * A good-to-know entry of the city guide, read from an item of "explore.goodToKnow": localized
 * "title" and "text".
 */
public class GoodToKnowItem {

	/**
	 * Both keys are read with the default-language fallback, so a text missing in the current
	 * language shows the default one.
	 */
	private String mTitle;
	private String mText;

	public GoodToKnowItem(JSONObject jsonObject) {
		mTitle = I18n.valueForKey("title", jsonObject, true);
		mText = I18n.valueForKey("text", jsonObject, true);
	}

	public String getTitle() {
		return mTitle;
	}

	public String getText() {
		return mText;
	}
}
