package com.velnono.core.model;

import net.minidev.json.JSONObject;

import java.io.Serializable;

/**
 * An image of the asset host, known by its id and file extension ({"_id": "...", "extension":
 * "jpg"}). ImageUtil builds its resized URL. A null JSON object gives an image with no id.
 */
public class Image implements Serializable {

    private static final String DEFAULT_EXTENSION = "jpeg";

    private String mId;
    /**
     * Kept when the content has no "extension" key or a null one.
     */
    private String mExtension = DEFAULT_EXTENSION;

    public Image(JSONObject json) {
        if (json != null) {
            if (json.get("_id") != null) {
                // toString() also accepts a numeric id, giving its decimal text.
                mId = json.get("_id").toString();
            }
            if (json.get("extension") != null) {
                mExtension = json.get("extension").toString();
            }
        }
    }

    /** The image id on the asset host, or null. */
    public String getId() { return mId; }

    /** The file extension without a dot; "jpeg" when the content gives none. */
    public String getExtension() { return mExtension; }
}
