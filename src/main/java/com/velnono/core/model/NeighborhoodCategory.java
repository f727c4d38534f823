package com.velnono.core.model;

import com.velnono.core.helper.I18n;
import com.velnono.core.helper.ImageUtil;

import net.minidev.json.JSONObject;

/**
 * A neighbourhood of the city guide, read from an item of "explore.neighborhoods": "_id",
 * localized "name" and "text", and its "asset" image.
 */
public class NeighborhoodCategory {

	private String mId;
	private String mName;
	private String mText;
	private Image mImage;

	public NeighborhoodCategory(JSONObject jsonObject) {
		// "_id" must be a string or absent, or the cast fails.
		mId = (String) jsonObject.get("_id");
		mName = I18n.valueForKey("name", jsonObject, true);
		mText = I18n.valueForKey("text", jsonObject, true);
		// Image accepts a null node, so a neighbourhood without an asset still gets a non-null
		// image with no id.
		mImage = new Image(ImageUtil.imageNodeFromJson(jsonObject));
	}

	public String getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public String getText() {
		return mText;
	}

	public Image getImage() {
		return mImage;
	}
}
