// Stand-in for RxVolley's com.kymjs.rxvolley.client.HttpCallback: hears a request's outcome, on the main thread.
package com.kymjs.rxvolley.client;

public class HttpCallback {
    public void onSuccess(String t) {
    }

    /** errorNo: the HTTP status of an unsuccessful answer, or -1 when no answer came. */
    public void onFailure(int errorNo, String strMsg) {
    }
}
