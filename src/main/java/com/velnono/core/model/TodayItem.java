/*
 * Builds a dated content item from JSON. It fills in localized title, intro and body, an image,
 * and a visibility date parsed by DateHelper. It also reads coordinates and an address, the first
 * video URL, a ticket URL, a list of addresses, Gson-decoded push triggers and a timetable. The
 * built item turns its addresses into map markers, matches a filter string by substring, and sorts
 * newest first through compareTo.
 */
package com.velnono.core.model;

import android.support.annotation.NonNull;

import com.velnono.R;
import com.velnono.core.helper.DateHelper;
import com.velnono.core.helper.I18n;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.serializer.I18nV2Serializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class TodayItem implements Serializable, Comparable<TodayItem> {
	private static final String TAG = TodayItem.class.getSimpleName();

	private String _id;
	private String _categoryId;
	private String _title;
	private int _order;
	private String _intro;
	private String _body;
	private Image _image;
	private String _date;
	private Date mDateTime;
	private Double _longitude;
	private Double _latitude;
	private String _address;
	private String _video;
	private String _ticketUrl;
	private List<Address> mAddresses;
	private PushTriggers mPushTriggers;
	private Timetable mTimetable;

	/**
	 * A null object leaves every field at its default, including a null address list and a null
	 * date.
	 */
	public TodayItem(JSONObject jsonObject) {
		if (jsonObject != null) {
			_id = (String) jsonObject.get("_id");
			_order = 0;
			if (jsonObject.containsKey("order")) {
				_order = (Integer) jsonObject.get("order");
			}
			_categoryId = (String) jsonObject.get("category");
			_title = I18n.valueForKey("title", jsonObject, true);
			_intro = I18n.valueForKey("intro", jsonObject, true);
			_body = I18n.valueForKey("body", jsonObject, true);
			_image = new Image(ImageUtil.imageNodeFromJson(jsonObject));
			_date = (String) jsonObject.get("visible_from");
			mDateTime = DateHelper.parse(_date);
			// When visible_from is missing or cannot be parsed, the time falls back to the epoch.
			// Every item built from JSON therefore has a date to compare, and undated items sort
			// after dated ones.
			if (mDateTime == null) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(0);
				mDateTime = calendar.getTime();
			}
			if (jsonObject.containsKey("address")) {
				JSONObject addressNode = (JSONObject) jsonObject.get("address");
				if (addressNode.containsKey("coordinates")) {
					JSONArray coordinates = (JSONArray) addressNode.get("coordinates");
					// Coordinates are read as latitude then longitude. An array with fewer than
					// two entries leaves both values null.
					if (coordinates != null && coordinates.size() > 1) {
						// The parser may yield either Double or BigDecimal. A failed Double cast
						// is retried as BigDecimal, and if that also fails the exception is
						// swallowed.
						try {
							_latitude = (Double) coordinates.get(0);
							_longitude = (Double) coordinates.get(1);
						} catch (Exception ex) {
							try {
								_latitude = ((BigDecimal) coordinates.get(0)).doubleValue();
								_longitude = ((BigDecimal) coordinates.get(1)).doubleValue();
							} catch (Exception ex1) {
							}
						}
					}
				}
				// The address text is read whether or not coordinates were present.
				_address = (String) addressNode.get("address");
			}
			if (jsonObject.containsKey("video")) {
				JSONArray videoNode = (JSONArray) jsonObject.get("video");
				if (videoNode != null && videoNode.size() > 0) {
					// Only the first element of the video array is used, and only if it has a url
					// key.
					JSONObject video = (JSONObject) videoNode.get(0);
					if (video != null && video.containsKey("url"))
						_video = (String) video.get("url");
				}
			}
			// A missing ticket_url gives an empty string, not null.
			_ticketUrl = jsonObject.containsKey("ticket_url") ? (String) jsonObject.get("ticket_url") : "";

			JSONArray addressesArray = (JSONArray) jsonObject.get("addresses");
			// An absent addresses array gives an empty list, so getAllMarkersOptions returns no
			// markers instead of failing.
			int size = addressesArray != null ? addressesArray.size() : 0;
			mAddresses = new ArrayList<Address>();
			for (int i = 0; i < size; i++) {
				mAddresses.add(new Address((JSONObject)addressesArray.get(i)));
			}

			if (jsonObject.containsKey("pushTrigger")) {
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.registerTypeAdapter(I18nV2.class, new I18nV2Serializer());
				mPushTriggers = gsonBuilder.create().fromJson(jsonObject.getAsString("pushTrigger"), PushTriggers.class);
			}

			if (jsonObject.containsKey("openAt")) {
				mTimetable = Timetable.Factory.fromJSON((JSONArray) jsonObject.get("openAt"));
			}
		}
	}

	public void setTicketUrl(String val) {
		_ticketUrl = val;
	}

	public void setId(String val) {
		_id = val;
	}

	public void setCategoryId(String val) {
		_categoryId = val;
	}

	public void setTitle(String val) {
		_title = val;
	}

	public void setOrder(int val) {
		_order = val;
	}

	public void setIntro(String val) {
		_intro = val;
	}

	public void setBody(String val) {
		_body = val;
	}

	public void setImage(Image val) {
		_image = val;
	}

	public void setDate(String val) {
		_date = val;
	}

	public void setLongitude(Double val) {
		_longitude = val;
	}

	public void setLatitude(Double val) {
		_latitude = val;
	}

	public void setAddress(String val) {
		_address = val;
	}

	public void setVideo(String val) {
		_video = val;
	}

	public void setAddresses(List<Address> addresses) {
		mAddresses = addresses;
	}

	public void setPushTrigger(PushTriggers pushTriggers) {
		mPushTriggers = pushTriggers;
	}

	public void setTimetable(Timetable val) {
		mTimetable = val;
	}

	public String getDate() {
		return _date;
	}

	public Date getDateTime() {
		return mDateTime;
	}

	public String getId() {
		return _id;
	}

	public String getCategoryId() {
		return _categoryId;
	}

	public String getTitle() {
		return _title;
	}

	public int getOrder() {
		return _order;
	}

	public String getIntro() {
		return _intro;
	}

	public String getBody() {
		return _body;
	}

	public Image getImage() {
		return _image;
	}

	public Double getLongitude() {
		return _longitude;
	}

	public Double getLatitude() {
		return _latitude;
	}

	public String getAddress() {
		return _address;
	}

	public String getVideo() {
		return _video;
	}

	public List<Address> getAddresses() {
		return mAddresses;
	}

	/**
	 * Creates one marker per address in list order, each titled with this item's title.
	 */
	public ArrayList<MarkerOptions> getAllMarkersOptions() {
		ArrayList<MarkerOptions> markers = new ArrayList<>();
		for (Address address : mAddresses) {
			markers.add(getMarkerOptions(address));
		}
		return markers;
	}

	public MarkerOptions getMarkerOptions(Address address) {
		if (address == null)
			return null;

		// The anchor puts the icon's bottom edge on the position, 35% in from its left side.
		return new MarkerOptions()
			.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_sightseeing))
			.position(address.getLatLng())
			.title(_title).snippet(address.getAddress()).anchor(0.35f, 1);
	}

	public LatLng getLatLng() {
		return new LatLng(_latitude, _longitude);
	}

	public String getTicketUrl() {
		return _ticketUrl;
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
	 * A null or empty filter matches every item. Otherwise the match is a case-insensitive
	 * substring test against the title, intro or body.
	 */
	public boolean contains(String filterString) {
		return filterString == null || filterString.length() < 1 || _title.toLowerCase().contains(filterString.toLowerCase())
					|| _intro.toLowerCase().contains(filterString.toLowerCase())
					|| _body.toLowerCase().contains(filterString.toLowerCase());
	}

	@Override
	public int compareTo(@NonNull TodayItem another) {
		if (getDateTime().before(another.getDateTime())) {
			return 1;
		} else if (getDateTime().after(another.getDateTime())) {
			return -1;
		} else {
			return 0;
		}
	}

	@Override
	public String toString() {
		return _title;
	}

}
