package com.velnono.core.net;

/**
 * A result whose response is the body as a String.
 */
public abstract class HttpResult implements HttpResultInterface {

    @Override
    public Object parseResponse(String body) throws Exception {
        // Nothing is parsed here, so this cannot throw: onSuccess receives the body String exactly
        // as the request returned it.
        return body;
    }
}
