package com.velnono.core.model;

import android.content.Context;

import com.velnono.core.helper.I18n;

import java.io.Serializable;

import net.minidev.json.JSONObject;

/**
 * A PDF file attached to a child element: its localized name and URL. The URL of the current
 * language is kept apart from the one with the default-language fallback.
 */
public class Pdf implements Serializable {
	private String mName;
	private String mUrl;
	private String mDefaultUrl;

	public Pdf(Context context, JSONObject jsonObject) {
		mName = I18n.valueForKey("name", jsonObject, true);
		// Read twice: false gives no fallback (null when the current language lacks a URL), true
		// falls back to the default language's URL.
		mUrl = I18n.valueForKey("url", jsonObject, false);
		mDefaultUrl = I18n.valueForKey("url", jsonObject, true);
	}

	public String getName() {
		return mName;
	}

	/**
	 * Returns the URL for the current language, null when it has none.
	 */
	public String getUrl() {
		return mUrl;
	}

	/**
	 * Returns the URL for the current language, else the default language's.
	 */
	public String getDefaultUrl() {
		return mDefaultUrl;
	}
}
