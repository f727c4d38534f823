package com.velnono.core.model;

/**
 * A neighbourhood of the city guide.
 */
// SKELETON: City guide lists
public class NeighborhoodCategory {

	public String getId() {
		return null;
	}
}
