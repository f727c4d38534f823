package com.velnono.core.model;

import com.velnono.core.helper.I18n;
import com.velnono.core.helper.JsonPathExt;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import java.util.ArrayList;

/**
 * The hotel itself, read from the build feed: its name, address and photos from the "hotel"
 * object ({"name", "address": {"street", "address", "coordinates"}, "images": [{"_id",
 * "extension", "caption"}]}) and its phone and e-mail from the feed's "contact". Values the
 * content lacks stay null; the photo list is empty then.
 */
public class Hotel {

	private String mName;
	private Address mAddress;
	private String mPhone;
	private String mEmail;
	private ArrayList<CaptionImage> mImages = new ArrayList<>();

	public Hotel(JSONObject content) {
		// A missing or non-object "hotel" becomes an empty object, so every later read gives null
		// instead of throwing, and the address is never null.
		JSONObject hotel = content.get("hotel") instanceof JSONObject ? (JSONObject) content.get("hotel") : new JSONObject();
		mName = I18n.valueForKey("name", hotel, true);
		mAddress = new Address(hotel.get("address") instanceof JSONObject ? (JSONObject) hotel.get("address") : new JSONObject());
		// Phone and e-mail come from the feed root's "contact", not from "hotel".
		mPhone = JsonPathExt.readOpt(content, "$.contact.phone");
		mEmail = JsonPathExt.readOpt(content, "$.contact.email");
		// A missing or non-array "images" leaves the list empty.
		if (hotel.get("images") instanceof JSONArray) {
			for (Object image : (JSONArray) hotel.get("images")) {
				// Each element of "images" must be an object, or the cast fails.
				mImages.add(new CaptionImage((JSONObject) image));
			}
		}
	}

	public String getName() {
		return mName;
	}

	/**
	 * Returns the hotel's address, never null (its values are null when the content has none).
	 */
	public Address getAddress() {
		return mAddress;
	}

	public String getPhone() {
		return mPhone;
	}

	public String getEmail() {
		return mEmail;
	}

	/**
	 * Returns the hotel's photos in the content's order, empty when it has none.
	 */
	public ArrayList<CaptionImage> getImages() {
		return mImages;
	}
}
