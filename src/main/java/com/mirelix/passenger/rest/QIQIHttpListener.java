/*
 * Receives the three outcomes AppRestCallBack reports: body, error body, failure.
 */
package com.mirelix.passenger.rest;

import com.mirelix.passenger.rest.model.RestResponse;

public interface QIQIHttpListener {

    void onSuccess(RestResponse response);

    void onError(RestResponse response);

    void onFailed();
}
