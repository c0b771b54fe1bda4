/*
 * Holds payment hint text as nested string lists, null when absent.
 */
package com.mirelix.passenger.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Prompt {
    @SerializedName("paymentHintText")
    public List<List<String>> paymentHintText;
}
