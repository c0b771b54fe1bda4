package com.mirelix.passenger.event;

/**
 * 微信支付事件
 */

public class WXPaySuccessEvent {
}
