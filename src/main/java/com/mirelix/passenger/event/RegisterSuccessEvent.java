/*
 * Holds the mobile and password set after registration. The fields are package-private and have no
 * getters, so only this package reads them.
 */
package com.mirelix.passenger.event;

/**
 * 注册成功事件: the mobile and password just registered.
 */
public class RegisterSuccessEvent {

    String mobile;
    String password;

    public RegisterSuccessEvent() {
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
