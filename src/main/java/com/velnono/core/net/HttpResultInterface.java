package com.velnono.core.net;

/**
 * What RESTClient calls back with the outcome of a request. parseResponse runs in the background,
 * the two callbacks on the main thread.
 */
public interface HttpResultInterface {

    /** Turns the response body into the object onSuccess receives. */
    Object parseResponse(String body) throws Exception;

    /** Called with the parsed body when the server answered 2xx and the body could be parsed. */
    void onSuccess(HttpRequest request, int statusCode, Object response);

    /**
     * Called when the request could not be made (statusCode 0), the server answered an error
     * status, or the body could not be parsed.
     */
    void onFailed(HttpRequest request, int statusCode, Exception e);
}
