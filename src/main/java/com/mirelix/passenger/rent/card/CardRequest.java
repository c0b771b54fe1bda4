/*
 * Gson maps the single field to the JSON key userId.
 */
package com.mirelix.passenger.rent.card;

import com.google.gson.annotations.SerializedName;

public class CardRequest {
	@SerializedName("userId")
	public String userId;
}
