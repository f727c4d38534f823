package com.velnono.core.model;

/**
 * An entry of the city-guide gallery: its name and image id.
 */
// SKELETON: City guide lists
public class GalleryItem {

	public String getName() {
		return null;
	}

	public String getImage() {
		return null;
	}
}
