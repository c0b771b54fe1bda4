package com.mirelix.passenger.event;

/**
 * 跳转界面事件
 */
public class ToMainUIEvent {
}
