package com.velnono.core.model;

/**
 * Texts and image ids of the Get started pages (hotel, secondary hotel, explore, map, today); each
 * null when the content has none.
 */
// SKELETON: Side-menu home and Get started
public class GetStarted {

	public String getGetStartedHotelTitle() {
		return null;
	}

	public String getGetStartedHotelSubtitle() {
		return null;
	}

	public String getGetStartedHotelButton() {
		return null;
	}

	public String getGetStartedHotelIntro() {
		return null;
	}

	public String getGetStartedSecondHotelTitle() {
		return null;
	}

	public String getGetStartedSecondHotelSubtitle() {
		return null;
	}

	public String getGetStartedSecondHotelButton() {
		return null;
	}

	public String getGetStartedSecondHotelIntro() {
		return null;
	}

	public String getGetStartedExploreTitle() {
		return null;
	}

	public String getGetStartedExploreSubtitle() {
		return null;
	}

	public String getGetStartedExploreButton() {
		return null;
	}

	public String getGetStartedExploreIntro() {
		return null;
	}

	public String getGetStartedMapTitle() {
		return null;
	}

	public String getGetStartedMapSubtitle() {
		return null;
	}

	public String getGetStartedMapButton() {
		return null;
	}

	public String getGetStartedMapIntro() {
		return null;
	}

	public String getGetStartedTodayTitle() {
		return null;
	}

	public String getGetStartedTodaySubtitle() {
		return null;
	}

	public String getGetStartedTodayButton() {
		return null;
	}

	public String getGetStartedTodayIntro() {
		return null;
	}

	public String getHotelImage() {
		return null;
	}

	public String getSecondaryHotelImage() {
		return null;
	}

	public String getExploreImage() {
		return null;
	}

	public String getMapImage() {
		return null;
	}

	public String getTodayImage() {
		return null;
	}
}
