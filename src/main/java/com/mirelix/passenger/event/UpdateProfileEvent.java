package com.mirelix.passenger.event;

/**
 * 资料修改事件: the avatar and nickname after the profile was saved.
 */
public class UpdateProfileEvent {
    private String avatar;
    private String nickName;

    public UpdateProfileEvent(String avatar, String nickName) {
        this.avatar = avatar;
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }
}
