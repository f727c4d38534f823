package com.velnono.core.model;

import android.content.Context;

import java.util.Locale;

/**
 * Kinds of explore sections; each constant carries the "type" string the content uses for it.
 */
public enum ExploreType {
	CUSTOM("custom"), GOOD_TO_KNOW("goodToKnow"), TOP_TEN("topTen"), RESTAURANT("restaurant"),
	NIGHTLIFE("nightlife"), SIGHTSEEING("sightseeing"), FAVORITES("favorites"), SHOPPING("shopping"),
	NEIGHBORHOOD("neighborhood"), GALLERY("gallery");

	private final String mType;

	ExploreType(String type) {
		mType = type;
	}

	/**
	 * Returns the content's type string of this kind.
	 */
	public String getType() {
		return mType;
	}

	/**
	 * Returns the drawable of this kind's icon, "ic_explore_&lt;type in lower case&gt;".
	 */
	public int getIconRes(Context context) {
		// Example: GOOD_TO_KNOW looks up ic_explore_goodtoknow. getIdentifier returns 0 when no
		// drawable has that name. Locale.US keeps the lower-casing the same under every device
		// locale.
		return context.getResources().getIdentifier("ic_explore_" + mType.toLowerCase(Locale.US),
				"drawable", context.getPackageName());
	}

	/**
	 * Returns the kind whose type string is the given one, or null for an unknown or null type.
	 */
	public static ExploreType fromType(String type) {
		for (ExploreType exploreType : values()) {
			// Case-sensitive, so "TopTen" matches nothing. Calling equals on the constant lets a
			// null type simply match nothing.
			if (exploreType.mType.equals(type)) {
				return exploreType;
			}
		}
		return null;
	}
}
