/*
 * Plain bean for the signed-in account; PersistUtils stores it, and screens read and update it.
 * Several fields have only setters, so they can be filled and stored but not read back through
 * this class.
 */
package com.mirelix.passenger.persistence;

/**
 * The signed-in user as kept on the device by PersistUtils.
 */
public class User {
    /**
     * Callers turn it into the userId text with String.valueOf, for example 42 becomes "42".
     */
    private Long accountId;
    private String email;
    private String mobile;
    private String address;
    private String avatar;
    private String birthday;
    private String gender;
    private String nickName;
    private String signature;//"1" once the courier ID upload is done
    private String uniqueId;
    private String userName;
    private String xmppUser;
    private String xmppPass;

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Sent with the real-name check and passed to the passport screen.
     */
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Sent with the real-name check; the profile screen overwrites it with the nickname the server
     * returns after a save.
     */
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getXmppUser() {
        return xmppUser;
    }

    public void setXmppUser(String xmppUser) {
        this.xmppUser = xmppUser;
    }

    public String getXmppPass() {
        return xmppPass;
    }

    public void setXmppPass(String xmppPass) {
        this.xmppPass = xmppPass;
    }
}
