package com.velnono.core.model;

import com.velnono.core.helper.I18n;

import net.minidev.json.JSONObject;

/**
 * A hotel photo with its caption: an image of the asset host ({"_id", "extension"}) and a
 * localized "caption"; the caption is null when the content gives none.
 */
public class CaptionImage extends Image {

	private String mCaption;

	public CaptionImage(JSONObject jsonObject) {
		super(jsonObject);
		// With a null object the caption stays null.
		if (jsonObject != null) {
			mCaption = I18n.valueForKey("caption", jsonObject, true);
		}
	}

	public String getCaption() {
		return mCaption;
	}
}
