/*
 * Read-only holder for a user account parsed from JSON. Gson fills the private fields by
 * reflection, using the names given in @SerializedName, and the getters are the only access. Every
 * value is a String, so ids and dates arrive as text, and a key absent from the response leaves
 * its field null.
 */
package com.mirelix.passenger.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户账号; Serializable because Car, RentTrip and Route carry it.
 */
public class Account implements Serializable {

    /**
     * The JSON key comes from the annotation string. Renaming the Java field does not change the
     * wire format, but changing the annotation does.
     */
    @SerializedName("accountId")
    private String accountId;
    @SerializedName("email")
    private String email;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("address")
    private String address;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("birthday")
    private String birthday;
    @SerializedName("gender")
    private String gender;
    @SerializedName("nickName")
    private String nickName;
    @SerializedName("signature")
    private String signature;
    @SerializedName("uniqueId")
    private String uniqueId;
    @SerializedName("userName")
    private String userName;
    @SerializedName("imPassword")
    private String imPassword;

    /**
     * There are no setters; each getter returns the parsed value as is.
     */
    public String getAccountId() {
        return accountId;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSignature() {
        return signature;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getUserName() {
        return userName;
    }

    public String getImPassword() {
        return imPassword;
    }
}
