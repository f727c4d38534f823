package com.velnono.core.model;

import android.content.Context;

import com.velnono.core.helper.I18n;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.JsonPathExt;

import net.minidev.json.JSONObject;

/**
 * A section of the hotel (rooms, services, room service, web radio...), read from an item of the
 * content's "sections" or "secondarySections". Its kind tells which screen opens it; its children
 * (the "children" array) are kept by DataManager.
 */
public class Section {

    private String mId;
    /**
     * Starts as "", so getKind() is never null and kinds compare without a null check.
     */
    private String mKind = "";
    private String mTitle;
    private String mText;
    private int mSlot;
    private String mImagePath;
    private String mExternalURL;
    private String mContactPhone;
    private String mContactMail;
    private String mWebRadioSubtitle;
    private String mWebRadioURL;

    public Section(JSONObject json, Context context) {
        // toString() also accepts a non-string id.
        if (json.get("_id") != null) {
            mId = json.get("_id").toString();
        }
        if (json.get("kind") != null) {
            mKind = json.get("kind").toString();
        }
        mTitle = I18n.valueForKey("title", json, true);
        mText = I18n.valueForKey("text", json, true);
        // A missing or non-numeric slot keeps 0; a fractional one is truncated, 2.7 gives 2.
        if (json.get("slot") instanceof Number) {
            mSlot = ((Number) json.get("slot")).intValue();
        }
        // Only the image id is kept; the extension is dropped.
        JSONObject image = ImageUtil.imageNodeFromJson(json);
        if (image != null) {
            mImagePath = new Image(image).getId();
        }
        if (json.get("externalURL") != null) {
            mExternalURL = json.get("externalURL").toString();
        }
        // Contact values come from the section's own "contact" object.
        mContactPhone = JsonPathExt.readOpt(json, "$.contact.phone");
        mContactMail = JsonPathExt.readOpt(json, "$.contact.email");
        // A missing or non-object "webRadio" leaves both radio values null.
        if (json.get("webRadio") instanceof JSONObject) {
            JSONObject webRadio = (JSONObject) json.get("webRadio");
            mWebRadioSubtitle = I18n.valueForKey("subtitle", webRadio, true);
            mWebRadioURL = JsonPathExt.readOpt(webRadio, "$.url");
        }
    }

    public String getId() { return mId; }

    /** The kind, e.g. "bookable", "orderable", "webradio"; "" when the content gives none. */
    public String getKind() { return mKind; }

    public String getTitle() { return mTitle; }

    /** The section's description text, or null. */
    public String getText() { return mText; }

    /** Position of the section in its list; lower comes first. */
    public int getSlot() { return mSlot; }

    /** Image id of the section's cover (asset.image), or null. */
    public String getImagePath() { return mImagePath; }

    /** The page a section of kind "externalURL" opens, or null. */
    public String get_externalURL() { return mExternalURL; }

    public String getContactPhone() { return mContactPhone; }

    public String getContactMail() { return mContactMail; }

    public String getWebRadioSubtitle() { return mWebRadioSubtitle; }

    public String getWebRadioURL() { return mWebRadioURL; }
}
