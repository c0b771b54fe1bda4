/*
 * Gson fills the list from pdzResponseList; the field stays null if the key is missing.
 */
package com.mirelix.passenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The sub-cards of one bought member card.
 */
public class CardDetailData {

    @SerializedName("pdzResponseList")
    public List<PdzResponseList> pdzResponseList;
}
