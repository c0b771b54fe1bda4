/*
 * Request body holding one trip id, which Gson writes under the key trip_id.
 */
package com.mirelix.passenger.pay;

import com.google.gson.annotations.SerializedName;

public class PayRequest {

    @SerializedName("trip_id")
    public String trip_id;
}
