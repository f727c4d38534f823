/*
 * Sends one HTTP request through HttpURLConnection and returns the response body as a UTF-8
 * string. The constructor fixes the method, URL and parameters. execute() URL-encodes the
 * parameters and puts them in the query string, or writes them as a form body for PUT only, then
 * reads the answer. The status code is stored so that a caller who catches the IOException for a
 * non-2xx answer can ask getStatusCode() which status it was. Each execute() opens its own
 * connection and disconnects it.
 */
package com.velnono.core.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One HTTP request: method, URL and parameters. GET and DELETE send the parameters in the query
 * string, PUT as a form body.
 */
public class HttpRequest {

    private static final int CONNECT_TIMEOUT_MILLIS = 15 * 1000;
    private static final int READ_TIMEOUT_MILLIS = 30 * 1000;

    private final String _method;
    private final String _url;
    private final Map<String, String> _params;

    /**
     * This is set only once a response arrives, so it stays 0 when connecting or writing the body
     * fails; a later execute() overwrites it.
     */
    private int _statusCode;

    public HttpRequest(String method, String url, Map<String, String> params) {
        _method = method;
        _url = url;
        _params = params;
    }

    /** The status of the answer, 0 until one was received. */
    int getStatusCode() {
        return _statusCode;
    }

    /**
     * Sends the request and returns the response body. Blocks, so it must not run on the main
     * thread. Throws IOException when the request fails or the server answers a non-2xx status;
     * getStatusCode() then tells which.
     */
    String execute() throws IOException {
        String query = encodeParams();
        boolean paramsInBody = "PUT".equals(_method);
        String url = _url;
        if (!paramsInBody && !query.isEmpty()) {
            // Uses "&" when the URL already has a query, e.g. "/a?x=1" with params "b=2" becomes
            // "/a?x=1&b=2".
            url += (url.contains("?") ? "&" : "?") + query;
        }

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT_MILLIS);
            connection.setReadTimeout(READ_TIMEOUT_MILLIS);
            connection.setRequestMethod(_method);
            if (paramsInBody) {
                byte[] body = query.getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The length is the encoded byte count, not the character count, and it must be
                // set before getOutputStream().
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }

            _statusCode = connection.getResponseCode();
            if (_statusCode < 200 || _statusCode >= 300) {
                // The message uses the base URL without the query, so parameter values do not
                // appear in it.
                throw new IOException(_method + " " + _url + " answered " + _statusCode);
            }
            return readAll(connection.getInputStream());
        } finally {
            // Runs even when the status check throws, so the connection is released on every path.
            connection.disconnect();
        }
    }

    private String encodeParams() throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        if (_params != null) {
            for (Map.Entry<String, String> param : _params.entrySet()) {
                // Puts "&" only between pairs; null or empty params give "", so execute adds no
                // "?" and a PUT sends an empty body.
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        }
        return query.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decodes only after all bytes are read, so a multi-byte UTF-8 character split across
            // two reads still decodes correctly.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    @Override
    public String toString() {
        return _method + " " + _url;
    }
}
