/*
 * Builds the request URLs for one app's content feeds and like actions and sends them through the
 * inherited RESTClient get, getPath, put and delete calls. One shared instance is created lazily
 * by getInstance from the app id resource, and its constructor derives the today feed URL and the
 * localized data feed URL once. Content methods hand the caller's callback straight to the
 * request, while the like methods supply their own callback.
 */
package com.velnono.core.net;

import android.content.Context;
import android.util.Log;

import com.velnono.R;
import com.velnono.core.helper.Installation;
import com.velnono.core.model.ExploreObject;

import java.util.HashMap;

public class GFIAPIClient extends RESTClient {
    private static final String TAG = GFIAPIClient.class.getSimpleName();

    /**
     * Appended to both the build base path and the today URL, so requests built from either carry
     * these two query parameters.
     */
    public final static String PARAMS = "?richText=true&appVersion=2.7.2";

    public static final String SERVICE_HOST = "http://api.example";

    private static final String RESOURCES = "iphone";



    protected GFIAPIClient(Context context, String basePath, String appId) {
        super(basePath);

        _todayServiceURL = "http://api.example/collect/v2/today/" + appId + "/"
                + RESOURCES + PARAMS;
        _appDataFeedURL = "http://api.example/api/download/localized/"+context.getString(R.string.city);

        _context = context;
    }



    private static GFIAPIClient instance;

    private Context _context;
    private String _todayServiceURL;
    private String _appDataFeedURL;

    /**
     * Only the first call builds the instance, so its Context is the one kept for Installation.id,
     * and contexts passed on later calls are ignored.
     */
    public static GFIAPIClient getInstance(Context context) {
        if (instance == null) {
            String gfiAppId = context.getString(R.string.gfi_app_id);
            String basePath = "http://api.example/collect/v2/build/" + gfiAppId + "/"
                    + RESOURCES + PARAMS;

            instance = new GFIAPIClient(context, basePath, gfiAppId);
        }

        return instance;
    }

    public void getHotelContent(HttpResultInterface _resultInterface) {
        // The other content calls pass a full URL to get, but this one goes through getPath with
        // an empty path.
        getPath("", null, _resultInterface);
    }

    public void getTodayContent(HttpResultInterface _resultInterface) {
        get(_todayServiceURL, null, _resultInterface);
    }

    public void getAppDAtaFeedContent(HttpResultInterface _resultInterface) {
        get(_appDataFeedURL, null, _resultInterface);
    }

    public void getContentFromUrl(String url, HttpResultInterface resultCallback) {
        get(url, null, resultCallback);
    }

    public void addLike(ExploreObject exploreObject) {
        HashMap<String, String> params = new HashMap<String, String>();

        // Both like calls send the installation id under udid to the same per-object URL and
        // differ only in using PUT or DELETE.
        params.put("udid", Installation.id(_context));

        String path = "http://api.example/share/likes/" + exploreObject.getId();
        put(path, params, new HttpResult() {
            @Override
            public void onSuccess(HttpRequest request, int code, Object response) {
                // done
            }

            @Override
            public void onFailed(HttpRequest request, int code, Exception e) {
                // Callers get no result back: success is ignored and a failure only shows up in
                // the log.
                Log.e(TAG, "Failed to add like", e);
            }
        });
    }

    public void removeLike(ExploreObject exploreObject) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("udid", Installation.id(_context));

        String path = "http://api.example/share/likes/" + exploreObject.getId();
        delete(path, params, new HttpResult() {
            @Override
            public void onSuccess(HttpRequest request, int code, Object response) {
                // done
            }

            @Override
            public void onFailed(HttpRequest request, int code, Exception e) {
                Log.e(TAG, "Failed to remove like", e);
            }
        });
    }

}
