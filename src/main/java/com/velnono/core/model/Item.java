package com.velnono.core.model;

import com.velnono.core.helper.I18n;

import java.io.Serializable;

import net.minidev.json.JSONObject;

/**
 * An orderable item of a category (room service), read with the same keys as ChildrenElement;
 * fields stay null when their key is absent.
 */
public class Item implements Serializable {
	private String mName;
	private String mPrice;
	private String mPriceType;
	private String[] mFeatures;

	public Item(JSONObject jsonObject) {
		mName = I18n.valueForKey("name", jsonObject, true);
		// toString() accepts a number price too, e.g. 12.5 gives "12.5". trim() drops the spaces
		// around a text price.
		if (jsonObject.containsKey("price"))
			mPrice = jsonObject.get("price").toString().trim();
		// priceType must be a string or absent, or the cast fails.
		if (jsonObject.containsKey("priceType"))
			mPriceType = (String) jsonObject.get("priceType");
		mFeatures = I18n.tableValueForKey("features", jsonObject);
	}

	public String getName() {
		return mName;
	}

	public String getPrice() {
		return mPrice;
	}

	/**
	 * Returns "numeric" for a number price, another value for a text price.
	 */
	public String getPriceType() {
		return mPriceType;
	}

	public String[] getFeatures() {
		return mFeatures;
	}
}
