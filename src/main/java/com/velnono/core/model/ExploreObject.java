package com.velnono.core.model;

import com.google.android.gms.maps.model.MarkerOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A city-guide place: name, texts, image, category, opening hours, addresses, likes and push
 * trigger.
 */
// SKELETON: City guide explore
public class ExploreObject implements Serializable {

	public String getId() {
		return null;
	}

	public String getName() {
		return null;
	}

	public String getIntro() {
		return null;
	}

	public String getBody() {
		return null;
	}

	public Image getImage() {
		return null;
	}

	/**
	 * The type string of the explore section the place belongs to (see ExploreType.getType()).
	 */
	public String getCategory() {
		return null;
	}

	public boolean hasPushTriggers() {
		return false;
	}

	public PushTriggers getPushTriggers() {
		return null;
	}

	public boolean hasTimetable() {
		return false;
	}

	public Timetable getTimetable() {
		return null;
	}

	public List<Address> getAddresses() {
		return new ArrayList<>();
	}

	public ArrayList<MarkerOptions> getAllMarkersOptions() {
		return new ArrayList<>();
	}

	public int getLikes() {
		return 0;
	}

	public void setLikes(int likes) {
	}
}
