package com.velnono.core.model;

import net.minidev.json.JSONObject;

/**
 * A hotel photo with its caption.
 */
// SKELETON: Hotel section
public class CaptionImage extends Image {

	public CaptionImage(JSONObject jsonObject) {
		super(jsonObject);
	}

	public String getCaption() {
		return null;
	}
}
