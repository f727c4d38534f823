package com.velnono.core.model;

/**
 * One contact or social link of the hotel grid's social footer.
 */
public class SocialSlot {

	private SlotType mType;

	/**
	 * The kind is set once here; no setter changes it.
	 */
	public SocialSlot(SlotType type) {
		mType = type;
	}

	public SlotType getType() {
		return mType;
	}
}
