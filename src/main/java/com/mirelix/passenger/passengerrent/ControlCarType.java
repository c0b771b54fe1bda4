package com.mirelix.passenger.passengerrent;

/**
 * 当前车的状态
 */
public enum ControlCarType {
    /**
     * Only these two states exist, so any check on this type has no third or unknown value to
     * handle.
     */
    STATE_OPEN,//车处于打开状态
    STATE_CLOSE//车处于关闭状态
}
