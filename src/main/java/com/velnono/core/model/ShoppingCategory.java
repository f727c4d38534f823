package com.velnono.core.model;

/**
 * A shopping category of the city guide.
 */
// SKELETON: City guide explore
public class ShoppingCategory {

	public String getId() {
		return null;
	}
}
