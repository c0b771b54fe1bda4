package com.mirelix.passenger.event;

/**
 * 蓝牙断开事件
 */
public class DisBtEvent {
}
