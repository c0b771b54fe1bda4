/*
 * Wraps the saved account. getAvatar and getNickName read through it, so both throw
 * NullPointerException if the constructor got null.
 */
package com.mirelix.passenger.event;

import com.mirelix.passenger.rest.model.Account;

/**
 * 资料修改事件: the account as the profile was saved.
 */
public class UpdateProfileEvent {
    private Account account;

    public UpdateProfileEvent(Account account) {
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }

    public String getAvatar() {
        return account.getAvatar();
    }

    public String getNickName() {
        return account.getNickName();
    }
}
