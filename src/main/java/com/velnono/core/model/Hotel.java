package com.velnono.core.model;

import java.util.ArrayList;

/**
 * The hotel itself: name, address, phone, e-mail and photos.
 */
// SKELETON: Hotel section
public class Hotel {

	public String getName() {
		return null;
	}

	public Address getAddress() {
		return null;
	}

	public String getPhone() {
		return null;
	}

	public String getEmail() {
		return null;
	}

	public ArrayList<CaptionImage> getImages() {
		return null;
	}
}
