/*
 * Hands AppRestCallBack a retrofit error Response with status 502 and an HTML body, a reply the
 * StubServer has no form for, and checks that the listener's onFailed is called. The Call argument
 * is null, as only the Response is given.
 */
package com.mirelix.passenger.rest;

import static org.junit.Assert.assertTrue;

import com.mirelix.passenger.rest.model.RestResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

/** Answers the stand-in server has no form for, handed to the callback as retrofit hands them. */
@RunWith(RobolectricTestRunner.class)
public class AppRestCallBackTest {

    @Test
    public void gatewayErrorPageEndsInOnFailed() {
        AtomicBoolean failed = new AtomicBoolean();
        AppRestCallBack callBack = new AppRestCallBack(new QIQIHttpListener() {
            // onSuccess and onError record nothing, so the test passes only if this reply reaches
            // onFailed in particular.
            public void onSuccess(RestResponse response) {
            }

            public void onError(RestResponse response) {
            }

            public void onFailed() {
                failed.set(true);
            }
        });
        // A body that is HTML, not the JSON a RestResponse is read from, is what this path must
        // turn into onFailed.
        callBack.onResponse(null, Response.error(502, ResponseBody.create(MediaType.parse("text/html"),
                "<html><body><h1>502 Bad Gateway</h1></body></html>")));
        assertTrue(failed.get());
    }
}
