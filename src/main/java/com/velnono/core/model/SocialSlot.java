package com.velnono.core.model;

/**
 * One contact or social link of the hotel grid's social footer.
 */
// SKELETON: Hotel section
public class SocialSlot {

	public SlotType getType() {
		return null;
	}
}
