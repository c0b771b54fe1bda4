// Stand-in for RxVolley's com.kymjs.rxvolley.client.HttpParams: the headers a request carries.
package com.kymjs.rxvolley.client;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Headers only; RxVolley's also carries request parameters.
 */
public class HttpParams {
    private final Map<String, String> headers = new LinkedHashMap<>();

    public void putHeaders(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
