/*
 * Holds a request's form parameters in insertion order and renders them as URL-encoded text for
 * CYJHAppHttpClient.
 */
package com.fenrinex.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form parameters of one request, kept in the order they were put.
 */
public class RequestParams {
    private final Map<String, String> urlParams = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        // A null key or value is dropped silently. Putting an existing key again replaces its
        // value but keeps the key's first position.
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public void add(String key, String value) {
        put(key, value);
    }

    /** application/x-www-form-urlencoded text of the parameters. */
    public String getParamString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : urlParams.entrySet()) {
                // Puts '&' only between pairs. For example, {a=1, b="x y"} renders as "a=1&b=x+y",
                // because URLEncoder turns a space into '+'.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return getParamString();
    }
}
