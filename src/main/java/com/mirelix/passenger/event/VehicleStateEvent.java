/*
 * Event holding a single state string; nowState stays null until setNowState is called.
 */
package com.mirelix.passenger.event;

public class VehicleStateEvent {

    String nowState;

    public VehicleStateEvent() {
    }

    public String getNowState() {
        return nowState;
    }

    public void setNowState(String nowState) {
        this.nowState = nowState;
    }
}
