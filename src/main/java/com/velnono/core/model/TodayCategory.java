package com.velnono.core.model;

/**
 * A category of the Today items: id, localized title, colour ("#RRGGBB") and whether the filters
 * show its items.
 */
public class TodayCategory {
	private String mId;
	private String mTitle;
	private String mColor;
	/**
	 * Fields stay null, and activated false, until their setters run.
	 */
	private boolean mActivated;

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		mId = id;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	/**
	 * Returns the category colour in a form Color.parseColor accepts.
	 */
	public String getColor() {
		return mColor;
	}

	public void setColor(String color) {
		mColor = color;
	}

	/**
	 * True when the category filter shows this category's items.
	 */
	public boolean isActivated() {
		return mActivated;
	}

	public void setActivated(boolean activated) {
		mActivated = activated;
	}
}
