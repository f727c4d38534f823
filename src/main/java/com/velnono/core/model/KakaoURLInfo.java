package com.velnono.core.model;

import java.util.ArrayList;

/**
 * The "urlinfo" of a KakaoStory post, written as JSON with Gson: title, description, type and
 * image URLs.
 */
// SKELETON: Book contact and share
public class KakaoURLInfo {

	public KakaoURLInfo(String title, String description, String type, ArrayList<String> images) {
	}
}
