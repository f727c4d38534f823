package com.velnono.core.model;

import com.velnono.R;
import com.velnono.core.helper.I18n;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.serializer.I18nV2Serializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * A city-guide place: name, texts, image, category, opening hours, addresses, likes and push
 * trigger. Read from an item of "explore.objects": "_id", "category" (an ExploreType string),
 * localized "name", "intro" and "body" (markdown), its "asset" image, "likes", "openAt" (see
 * Timetable), "addresses" (see Address), "pushTrigger", and for shopping places and places of a
 * neighbourhood the "shoppingCategory" and "neighborhood" ids.
 */
public class ExploreObject implements Serializable {

	private String mId;
	private String mCategory;
	private String mName;
	private String mIntro;
	private String mBody;
	private Image mImage;
	private int mLikes;
	private String mShoppingCategoryId;
	private String mNeighborhoodId;
	private List<Address> mAddresses = new ArrayList<>();
	private PushTriggers mPushTriggers;
	private Timetable mTimetable;

	public ExploreObject(JSONObject jsonObject) {
		// "_id", "category", "shoppingCategory" and "neighborhood" must be strings. A missing key
		// gives null.
		mId = (String) jsonObject.get("_id");
		mCategory = (String) jsonObject.get("category");
		mName = I18n.valueForKey("name", jsonObject, true);
		mIntro = I18n.valueForKey("intro", jsonObject, true);
		mBody = I18n.valueForKey("body", jsonObject, true);
		// Always a new Image, so getImage() is never null, even when the place has no asset.
		mImage = new Image(ImageUtil.imageNodeFromJson(jsonObject));
		// Any JSON number is truncated by intValue(), so 12.7 gives 12. A missing or non-numeric
		// value leaves 0.
		if (jsonObject.get("likes") instanceof Number) {
			mLikes = ((Number) jsonObject.get("likes")).intValue();
		}
		mShoppingCategoryId = (String) jsonObject.get("shoppingCategory");
		mNeighborhoodId = (String) jsonObject.get("neighborhood");
		// Each element must be a JSON object. A missing or non-array "addresses" value leaves the
		// list empty.
		if (jsonObject.get("addresses") instanceof JSONArray) {
			for (Object address : (JSONArray) jsonObject.get("addresses")) {
				mAddresses.add(new Address((JSONObject) address));
			}
		}
		// getAsString gives the value as JSON text, which Gson parses again into PushTriggers. The
		// registered serializer builds the I18nV2 fields.
		if (jsonObject.containsKey("pushTrigger")) {
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.registerTypeAdapter(I18nV2.class, new I18nV2Serializer());
			mPushTriggers = gsonBuilder.create().fromJson(jsonObject.getAsString("pushTrigger"), PushTriggers.class);
		}
		if (jsonObject.containsKey("openAt")) {
			// A present "openAt" value must be a JSON array.
			mTimetable = Timetable.Factory.fromJSON((JSONArray) jsonObject.get("openAt"));
		}
	}

	public String getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public String getIntro() {
		return mIntro;
	}

	/**
	 * Returns the body as markdown.
	 */
	public String getBody() {
		return mBody;
	}

	public Image getImage() {
		return mImage;
	}

	/**
	 * The type string of the explore section the place belongs to (see ExploreType.getType()).
	 */
	public String getCategory() {
		return mCategory;
	}

	/**
	 * Returns the id of the place's shopping category, or null.
	 */
	public String getShoppingCategoryId() {
		return mShoppingCategoryId;
	}

	/**
	 * Returns the id of the place's neighbourhood, or null.
	 */
	public String getNeighborhoodId() {
		return mNeighborhoodId;
	}

	public boolean hasPushTriggers() {
		return mPushTriggers != null;
	}

	public PushTriggers getPushTriggers() {
		return mPushTriggers;
	}

	public boolean hasTimetable() {
		return mTimetable != null;
	}

	public Timetable getTimetable() {
		return mTimetable;
	}

	/**
	 * Returns the place's addresses, never null.
	 */
	public List<Address> getAddresses() {
		// The live list is returned, so a caller's changes alter this place.
		return mAddresses;
	}

	/**
	 * Returns a marker for each address that has coordinates.
	 */
	public ArrayList<MarkerOptions> getAllMarkersOptions() {
		ArrayList<MarkerOptions> markers = new ArrayList<>();
		for (Address address : mAddresses) {
			// Addresses without coordinates are skipped, so there may be fewer markers than
			// addresses, or none.
			if (address.getLatLng() != null) {
				// The anchor puts the pin's point 35% from the icon's left edge, at its bottom.
				markers.add(new MarkerOptions()
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_sightseeing))
						.position(address.getLatLng())
						.title(mName).snippet(address.getAddress()).anchor(0.35f, 1));
			}
		}
		return markers;
	}

	public int getLikes() {
		return mLikes;
	}

	public void setLikes(int likes) {
		mLikes = likes;
	}
}
