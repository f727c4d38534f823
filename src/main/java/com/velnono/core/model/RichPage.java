package com.velnono.core.model;

import java.io.Serializable;

/**
 * Rich page of a push trigger: the texts, image and button a rich-page dialog shows.
 */
// SKELETON: Push triggers and rich pages
public class RichPage implements Serializable {

	public String getTitle() {
		return null;
	}

	public String getHeading() {
		return null;
	}

	public String getContent() {
		return null;
	}

	public String getButtonText() {
		return null;
	}

	public String getImage() {
		return null;
	}
}
