package com.velnono.core.net;

import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;

/**
 * A small REST client: each call runs one HTTP request in the background and reports to its
 * HttpResultInterface on the main thread. Paths are relative to the base path given at
 * construction; URLs are absolute.
 */
public class RESTClient {
    private static final String TAG = RESTClient.class.getSimpleName();

    private final String _basePath;

    /**
     * The base path and the path are joined as they are, so one of the two must hold the separator
     * between them.
     */
    public RESTClient(String basePath) {
        _basePath = basePath;
    }

    /** GETs the base path followed by path. */
    public void getPath(String path, HashMap<String, String> params, HttpResultInterface result) {
        get(_basePath + path, params, result);
    }

    /** GETs an absolute URL. */
    public void get(String url, HashMap<String, String> params, HttpResultInterface result) {
        execute(new HttpRequest("GET", url, params), result);
    }

    /** PUTs the params as a form to an absolute URL. */
    public void put(String url, HashMap<String, String> params, HttpResultInterface result) {
        execute(new HttpRequest("PUT", url, params), result);
    }

    /** DELETEs an absolute URL, with the params in the query string. */
    public void delete(String url, HashMap<String, String> params, HttpResultInterface result) {
        execute(new HttpRequest("DELETE", url, params), result);
    }

    /**
     * Runs on the thread pool rather than AsyncTask's serial executor, so several calls can be in
     * flight at once.
     */
    private void execute(final HttpRequest request, final HttpResultInterface result) {
        new AsyncTask<Void, Void, Void>() {
            private Object mResponse;
            private Exception mError;

            @Override
            protected Void doInBackground(Void... v) {
                try {
                    // A failed request and a body that fails to parse both end up in mError.
                    // parseResponse runs only on a body the request returned.
                    mResponse = result.parseResponse(request.execute());
                } catch (Exception e) {
                    mError = e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // mError alone picks the callback, not the status code: a 2xx answer whose body
                // fails to parse still goes to onFailed.
                if (mError != null) {
                    Log.w(TAG, request + " failed: " + mError);
                    result.onFailed(request, request.getStatusCode(), mError);
                } else {
                    result.onSuccess(request, request.getStatusCode(), mResponse);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
