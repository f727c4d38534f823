package com.velnono.core.net;

import org.json.JSONObject;

/**
 * A result whose response is the body parsed as an org.json JSONObject.
 */
public abstract class NewJSONHTTPResult extends HttpResult {

    @Override
    public Object parseResponse(String body) throws Exception {
        // A body that is not a JSON object throws here, and RESTClient then reports it through
        // onFailed, not onSuccess.
        return new JSONObject(body);
    }
}
