package com.velnono.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of the rich page of a push trigger: its template ("banner", "basic", "content" or
 * "minimal"), the localized texts and the image id a rich-page dialog shows.
 */
public class RichPage implements Serializable {
	@SerializedName("template")
	private String mTemplate;
	@SerializedName("title")
	private I18nV2 mTitle;
	@SerializedName("heading")
	private I18nV2 mHeading;
	@SerializedName("content")
	private I18nV2 mContent;
	@SerializedName("buttonText")
	private I18nV2 mButtonText;
	/**
	 * A plain id, not a localized text.
	 */
	@SerializedName("image")
	private String mImage;

	/**
	 * Returns the template that names the dialog showing this page.
	 */
	public String getTemplate() {
		return mTemplate;
	}

	public String getTitle() {
		return text(mTitle);
	}

	public String getHeading() {
		return text(mHeading);
	}

	public String getContent() {
		return text(mContent);
	}

	public String getButtonText() {
		return text(mButtonText);
	}

	/**
	 * Returns the id of the header image.
	 */
	public String getImage() {
		return mImage;
	}

	private static String text(I18nV2 value) {
		// A key absent from the JSON leaves its field null, so each text getter returns null
		// instead of throwing.
		return value != null ? value.getValue() : null;
	}
}
