/*
 * Declares int constants in one interface, so every class that uses it shares the same numeric
 * codes for cell kinds, social link kinds, detail cells and form elements; no value is repeated
 * across the groups.
 */
package com.velnono.core;

public interface ViewType {
    int CELL_HOTEL = 1;
    int CELL_GALLERY = 2;
    int CELL_SOCIAL = 3;
    int CELL_SOCIAL_SLOT = 4;

    //social types
    int SOCIAL_PHONE = 5;
    int SOCIAL_LOCATE = 6;
    int SOCIAL_MAIL = 7;
    int SOCIAL_FACEBOOK = 8;
    int SOCIAL_TRIP_ADVISOR = 9;
    int SOCIAL_PINTEREST = 10;
    int SOCIAL_GOOGLE_PLUS = 11;
    int SOCIAL_TWITTER = 12;
    int SOCIAL_INSTAGRAM = 13;
    int SOCIAL_LINKEDIN = 14;
    int SOCIAL_KAKAO = 15;

    /**
     * Numbering continues after the social kinds, so these cell codes never equal a social code.
     */
    int CELL_SOCIAL_HEADER = 16;
    int CELL_VOUCHER = 17;

    int CELL_EXPLORE_HEADER = 18;
    int CELL_EXPLORE = 19;
    int FULL_SCREEN_HEADER = 20;
    //details
    int CELL_DETAILS_EXPANDABLE_TEXT = 21;
    int CELL_DETAILS_FILES = 22;
    int CELL_DETAILS_GALLERY = 23;
    int CELL_DETAILS_BUTTONS = 24;
    int CELL_DETAILS_LOCATION = 25;
    int CELL_DETAILS_OPENING_HOURS = 26;
    int CELL_DETAILS_ARTICLE_TITLE = 27;
    int CELL_DETAILS_ARTICLE_CONTENT = 28;

    //forms

    int DATE_TIME_PICKER = 30;
    int FORM = 31;
    int BUTTON = 32;
    int TEXT = 33;
}
