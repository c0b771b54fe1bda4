/*
 * Gson-filled student certification: its state as an int, an id, a name and the URLs of two
 * pictures; a missing studcertstate reads as 0, the same as none.
 */
package com.mirelix.passenger.rest.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Student certification; studcertstate 0 none, 1 under review, 2 passed, 3 refused.
 */
public class CertInforData {

    @SerializedName("studcertstate")
    public int studcertstate;
    @SerializedName("studcertid")
    public String studcertid;
    @SerializedName("studcertname")
    public String studcertname;
    @SerializedName("studcertpic01url")
    public String studcertpic01url;
    @SerializedName("studcertpic02url")
    public String studcertpic02url;
}
