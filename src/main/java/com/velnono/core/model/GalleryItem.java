package com.velnono.core.model;

import com.velnono.core.helper.I18n;
import com.velnono.core.helper.ImageUtil;

import net.minidev.json.JSONObject;

/**
 * An entry of the city-guide gallery: its name and image id, read from an item of
 * "explore.gallery": localized "name" and its "asset" image.
 */
public class GalleryItem {

	private String mName;
	private String mImage;

	public GalleryItem(JSONObject jsonObject) {
		mName = I18n.valueForKey("name", jsonObject, true);
		// Only the image id is kept, and the Image itself is dropped.
		mImage = new Image(ImageUtil.imageNodeFromJson(jsonObject)).getId();
	}

	public String getName() {
		return mName;
	}

	public String getImage() {
		return mImage;
	}
}
