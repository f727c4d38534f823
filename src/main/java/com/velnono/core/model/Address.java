package com.velnono.core.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * One postal address of an item, read from {"coordinates": [latitude, longitude], "address": "…",
 * "street": "…"}; fields stay null when their key is absent.
 */
public class Address implements Serializable {
	private Double mLatitude;
	private Double mLongitude;
	private String mAddress;
	private String mStreet;

	public Address(JSONObject jsonObject) {
		if (jsonObject.containsKey("coordinates")) {
			// A present "coordinates" value must be a JSON array. An array with fewer than two
			// numbers leaves both fields null, so getLatLng() returns null.
			JSONArray coordinates = (JSONArray) jsonObject.get("coordinates");
			// Same order as TodayItem's own address: index 0 is the latitude, index 1 the
			// longitude. Any JSON number is accepted (json-smart gives Integer, Double or
			// BigDecimal).
			if (coordinates != null && coordinates.size() > 1
					&& coordinates.get(0) instanceof Number && coordinates.get(1) instanceof Number) {
				// Latitude and longitude are always set together or not at all.
				mLatitude = ((Number) coordinates.get(0)).doubleValue();
				mLongitude = ((Number) coordinates.get(1)).doubleValue();
			}
		}
		// "address" and "street" must be strings. A key with a null value stores null.
		if (jsonObject.containsKey("address"))
			mAddress = (String) jsonObject.get("address");
		if (jsonObject.containsKey("street"))
			mStreet = (String) jsonObject.get("street");
	}

	/**
	 * Returns the position of the address, or null when it has no usable coordinates.
	 */
	public LatLng getLatLng() {
		if (mLatitude == null || mLongitude == null)
			return null;
		return new LatLng(mLatitude, mLongitude);
	}

	/**
	 * Returns the address text as written in the content.
	 */
	public String getAddress() {
		return mAddress;
	}

	/**
	 * Returns the street line of the address ("street"), or null.
	 */
	public String getStreet() {
		return mStreet;
	}
}
