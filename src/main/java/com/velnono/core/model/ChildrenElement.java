/*
 * Builds a content element from one JSON object by copying each key that is present into a field;
 * absent keys leave the field null, or zero for the version. Localized text comes from I18n.
 * Nested arrays and objects become Pdf, Category, Item and RoomButton instances, and the push
 * trigger block is decoded by Gson with a custom adapter for I18nV2. The whole input is also kept
 * as a JSON string. After construction the class has no setters, only getters and two has-checks.
 */
package com.velnono.core.model;

import android.content.Context;

import com.velnono.core.helper.I18n;
import com.velnono.core.serializer.I18nV2Serializer;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class ChildrenElement implements Serializable {
	private String _id;
	private String _app_id;
	private int __v;
	private String _parent;
	private String _name;
	private String _price;
	private String _type;
	private String _priceType;
	private String _fullJSON;
	private String _body;
	private String _externalURL;
	private String[] _gallery;
	private String[] _features;
	private List<Pdf> _pdfs;
	private RoomButton _book;
	private RoomButton _share;
	private ArrayList<Category> _categories;
	private ArrayList<ArrayList<Item>> _items;
	private String mVideoUrl;
	private String mMediaType;
	private PushTriggers mPushTriggers;
	private String mBodyLabel;
	private String mFeaturesLabel;
	private String directoryHotelTitle;
	private String directoryHotelBody;
	private String mBeginTime;
	private String mEndTime;

	/**
	 * The context is used only when building Pdf entries.
	 */
	public ChildrenElement(Context context, JSONObject jsonObject) {
		if (jsonObject.containsKey("_id"))
			_id = (String) jsonObject.get("_id");
		if (jsonObject.containsKey("app_id"))
			_app_id = (String) jsonObject.get("app_id");
		if (jsonObject.containsKey("__v"))
			__v = (Integer) jsonObject.get("__v");
		if (jsonObject.containsKey("parent"))
			_parent = (String) jsonObject.get("parent");
		_name = I18n.valueForKey("name", jsonObject, true);
		_body = I18n.valueForKey("body", jsonObject, true);
		mBodyLabel = I18n.valueForKey("bodyLabel", jsonObject, true);
		mFeaturesLabel = I18n.valueForKey("featuresLabel", jsonObject, true);
		directoryHotelTitle = I18n.valueForKey("directoryHotelTitle", jsonObject, true);
		directoryHotelBody = I18n.valueForKey("directoryHotelBody", jsonObject, true);
		if (jsonObject.containsKey("price"))
			_price = jsonObject.get("price").toString().trim();
		if (jsonObject.containsKey("type"))
			_type = (String) jsonObject.get("type");
		if (jsonObject.containsKey("priceType"))
			_priceType = (String) jsonObject.get("priceType");
		// Keeps the full input so callers can reach keys this constructor does not map to fields.
		_fullJSON = jsonObject.toJSONString();
		if (jsonObject.containsKey("externalURL"))
			_externalURL = (String) jsonObject.get("externalURL");
		if (jsonObject.containsKey("gallery")) {
			JSONArray galleryJSON = (JSONArray) jsonObject.get("gallery");
			_gallery = new String[galleryJSON.size()];
			for (int i = 0; i < galleryJSON.size(); i++)
				_gallery[i] = (String) galleryJSON.get(i);
		}
		if (jsonObject.containsKey("pdf")) {
			JSONArray pdfJSON = (JSONArray) jsonObject.get("pdf");
			// Only entries with a non-empty URL are kept, so the list can be shorter than the JSON
			// array, and it is empty rather than null when none qualify.
			_pdfs = new ArrayList<>();
			for (int i = 0; i < pdfJSON.size(); i++) {
				Pdf pdf = new Pdf(context, (JSONObject) pdfJSON.get(i));
				if (pdf.getUrl() != null && pdf.getUrl().length() > 0) {
					_pdfs.add(pdf);
				}
			}
		}
		_features = I18n.tableValueForKey("features", jsonObject);
		if (jsonObject.containsKey("categories")) {
			_categories = new ArrayList<>();
			// An exception while building any category ends the loop but keeps the categories
			// already added; the list is non-null whenever the key exists.
			try {
				JSONArray categoriesJSON = (JSONArray) jsonObject.get("categories");
				for (int i = 0; i < categoriesJSON.size(); i++)
					_categories.add(new Category((JSONObject) categoriesJSON.get(i)));
			} catch (Exception ex) {
			}
		}
		if (jsonObject.containsKey("items")) {
			JSONArray itemJSONArray = (JSONArray) jsonObject.get("items");
			_items = new ArrayList<>();
			// Each element of items is itself an array, which gives a list of rows. If building
			// any Item in a row fails, only that row is dropped and later rows still load; for
			// example rows [a, b], [bad], [c] give two rows. The cast of each row sits outside the
			// try, so a row that is not an array ends the constructor with an exception.
			for (int i = 0; i < itemJSONArray.size(); i++) {
				JSONArray itemListCell = (JSONArray) itemJSONArray.get(i);
				try {
					ArrayList<Item> itemArray = new ArrayList<>();
					for (int j = 0; j < itemListCell.size(); j++)
						itemArray.add(new Item((JSONObject) itemListCell.get(j)));
					_items.add(itemArray);
				} catch (Exception ex) {
				}
			}
		}
		if (jsonObject.containsKey("button")) {
			JSONObject button = (JSONObject) jsonObject.get("button");
			if (button.containsKey("book")) {
				_book = new RoomButton((JSONObject) button.get("book"));
			}
			if (button.containsKey("share")) {
				_share = new RoomButton((JSONObject) button.get("share"));
			}
		}

		if (jsonObject.containsKey("video")) {
			mVideoUrl = jsonObject.getAsString("video");
		}

		if (jsonObject.containsKey("mediaType")) {
			mMediaType = jsonObject.getAsString("mediaType");
		}

		if (jsonObject.containsKey("pushTrigger")) {
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.registerTypeAdapter(I18nV2.class, new I18nV2Serializer());
			// pushTrigger is read as a string and parsed by Gson, with I18nV2 fields decoded
			// through I18nV2Serializer; without the key hasPushTriggers returns false.
			mPushTriggers = gsonBuilder.create().fromJson(jsonObject.getAsString("pushTrigger"), PushTriggers.class);
		}

		if (jsonObject.containsKey("beginTime")) {
			mBeginTime = jsonObject.getAsString("beginTime");
		}
		if (jsonObject.containsKey("endTime")) {
			mEndTime = jsonObject.getAsString("endTime");
		}
	}

	public String getId() {
		return _id;
	}

	public String getApp_id() {
		return _app_id;
	}

	public int getV() {
		return __v;
	}

	public String getParent() {
		return _parent;
	}

	public String getName() {
		return _name;
	}

	public String getBody() {
		return _body;
	}

	public String getPrice() {
		return _price;
	}

	public String getPriceType() {
		return _priceType;
	}

	public String getType() {
		return _type;
	}

	public String getFullJSON() {
		return _fullJSON;
	}

	public String[] getGallery() {
		return _gallery;
	}

	public String getExternalURL() {
		return _externalURL;
	}

	public List<Pdf> getPdfs() {
		return _pdfs;
	}

	public String[] getFeatures() {
		return _features;
	}

	public ArrayList<ArrayList<Item>> getItems() {
		return _items;
	}

	public ArrayList<Category> getCategories() {
		return _categories;
	}

	public RoomButton getBookButton() {
		return _book;
	}

	public RoomButton getShareButton() {
		return _share;
	}

	/**
	 * Needs both a mediaType equal to "video", ignoring case, and a non-empty URL; a video URL
	 * alone is not enough.
	 */
	public boolean hasVideo() {
		return "video".equalsIgnoreCase(mMediaType) && mVideoUrl != null && mVideoUrl.length() > 0;
	}

	public String getVideoUrl() {
		return mVideoUrl;
	}

	public boolean hasPushTriggers() {
		return mPushTriggers != null;
	}

	public PushTriggers getPushTriggers() {
		return mPushTriggers;
	}

	public String getBodyLabel() {
		return mBodyLabel;
	}

	public String getFeaturesLabel() {
		return mFeaturesLabel;
	}

	public String getBeginTime() {
		return mBeginTime;
	}

	public String getEndTime() {
		return mEndTime;
	}

	public String getDirectoryHotelTitle() {return directoryHotelTitle;}

	public String getDirectoryHotelBody() {
		return directoryHotelBody;
	}
}
