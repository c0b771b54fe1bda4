package com.mirelix.passenger.event;

/**
 * 退出登录事件
 */
public class LogoutEvent {
}
