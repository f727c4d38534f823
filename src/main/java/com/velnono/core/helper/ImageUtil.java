package com.velnono.core.helper;

import com.velnono.core.model.Image;
import com.jayway.jsonpath.JsonPath;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Builds URLs for resized images in the form id.WxH[.cache].ext. The requested size is scaled by
 * MULTIPLIER first.
 */
public class ImageUtil {

    private static final String TAG = ImageUtil.class.getSimpleName();
    /**
     * Requested sizes are scaled down to 70%. A 1080x1920 screen gives 756x1344.
     */
    private static final float MULTIPLIER = 0.7f;

    public static String getHost() {
        // The fixed URL is used only when no DataManager instance exists. Otherwise the asset root
        // comes from DataManager, with a "/" appended.
        return ((DataManager.getInstance() != null) ?
                DataManager.getInstance().getAssetRoot() + "/"
                : "http://cms.example/assets/images/modified/");
    }

    /** Get the image url resized to the current screen
     * @param image
     * */
    public static String urlForSize(Image image) {
        return urlForSize(image, DisplayUtil.getInstance().getScreenWidth(), DisplayUtil.getInstance().getScreenHeight());
    }

    /** Get the image url resized to the requested dimensions
     * @param image
     * @param width
     * @param height
     * */
    public static String urlForSize(Image image, int width, int height) {
        // Uses the image's own extension. The String overloads always use "jpeg".
        return getHost() + filenameForSize(image.getId(), width, height, image.getExtension());
    }

    /** Get the image url resized to the current screen
     * @param imageId
     * */
    public static String urlForSize(String imageId) {
        return urlForSize(imageId, DisplayUtil.getInstance().getScreenWidth(), DisplayUtil.getInstance().getScreenHeight());
    }

    /** Get the image url resized to the requested dimensions
     * @param imageId
     * @param width
     * @param height
     * */
    public static String urlForSize(String imageId, int width, int height) {
        return getHost()
                + filenameForSize(imageId, width, height);
    }

    public static String filenameForSize(String imageId, int w, int h) {
        return filenameForSize(imageId, w, h, "jpeg");
    }

    private static String filenameForSize(String imageId, int w, int h, String extension) {
        // The cast truncates, so 1081 * 0.7 = 756.7 becomes 756.
        String imageFilename = imageId + "." + (int) (w * MULTIPLIER) + "x" + (int) (h * MULTIPLIER);
        // DataManager must exist here even though getHost() allows it to be missing. A manifest
        // entry adds a cache segment, for example abc.756x1344.v3.jpeg.
        String cache = DataManager.getInstance().getCacheManifestForImageId(imageId);
        if (cache != null) {
            imageFilename += "." + cache;
        }
        imageFilename += "." + extension;

        return imageFilename;
    }

    public static Image imageFromJson(JSONObject json) {
        // Returns null when the JSON has no usable image node.
        JSONObject image = imageNodeFromJson(json);
        Image img = null;
        if (image != null) {
            img = new Image(image);
        }
        return img;
    }

    public static JSONObject imageNodeFromJson(JSONObject json) {
        JSONObject image = null;
        // Both shapes are handled: an asset array uses the first image, and an asset object uses
        // its image field. Any other shape gives null.
        if (json.containsKey("asset")) {
            Object asset = json.get("asset");

            if (asset instanceof JSONArray) {
                // The cast assumes the first asset's image is an object. Another type throws
                // ClassCastException.
                image = (JSONObject) JsonPath.read(json, "$.asset[0].image");
            } else if (asset instanceof JSONObject && ((JSONObject) asset).containsKey("image")) {
                image = (JSONObject) JsonPath.read(json, "$.asset.image");
            }
        }

        return image;
    }
}
