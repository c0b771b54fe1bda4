/*
 * Builds command strings for a vehicle. Each getter joins the prefix "1818", a four-character
 * code, the current pass and a six-character tail ending in "0D0A". It then stores the result in a
 * field and returns it. The pass is read on every call, so setPass changes only the messages built
 * after it.
 */
package com.mirelix.passenger.utils;

//所有指令的开头都是1818，结尾都是0D0A
public class BleMsgUtils {
    private String BLE_STATE_Msg;//查询状态 0100, 0D04
    private String START_VEHICLE_Msg;//启动车辆 0100, 0D01
    private String END_VEHICLE_Msg;//结束 0000, 0D01
    private String FORTITY_VEHICLE_Msg;//设防 0100, 0D02
    private String WITHDRAW_VEHICLE_Msg;//撤防 0000, 0D02
    private String FIND_VEHICLE_Msg;//寻车 0100, 0D03
    private String pass;//用户密码
    private String FIND_PASS;//固定密码：18181818

    public BleMsgUtils(String pass) {
        this.pass = pass;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getFIND_VEHICLE_Msg() {
        // With pass "1234" this gives "18180D03" + "1234" + "0100000D0A" =
        // "18180D0312340100000D0A".
        FIND_VEHICLE_Msg = "18180D03" + pass + "0100000D0A";
        return FIND_VEHICLE_Msg;
    }

    /**
     * BLE STATE 0D04
     */
    public String getBLE_STATE_Msg() {
        BLE_STATE_Msg  = "18180D04" + pass + "0100000D0A";
        return BLE_STATE_Msg;
    }

    /**
     * 打开座位 0D07
     */
    public String getOPEN_SEAT_Msg() {
        BLE_STATE_Msg  = "18180D07" + pass + "0100000D0A";
        return BLE_STATE_Msg;
    }

    public String getSTART_VEHICLE_Msg() {
        START_VEHICLE_Msg = "18180D01" + pass + "0100000D0A";
        return START_VEHICLE_Msg;
    }

    public String getEND_VEHICLE_Msg() {
        // Same code as the start message. Only the "00" after the pass differs.
        END_VEHICLE_Msg = "18180D01" + pass + "0000000D0A";
        return END_VEHICLE_Msg;
    }

    public String getFORTITY_VEHICLE_Msg() {
        FORTITY_VEHICLE_Msg = "18180D02" + pass + "0100000D0A";
        return FORTITY_VEHICLE_Msg;
    }

    public String getWITHDRAW_VEHICLE_Msg() {
        // Matches the fortify message except for "00" in place of "01" after the pass.
        WITHDRAW_VEHICLE_Msg = "18180D02" + pass + "0000000D0A";
        return WITHDRAW_VEHICLE_Msg;
    }

    public String getFIND_PASS() {
        FIND_PASS = "18181818";
        return FIND_PASS;
    }

    public void setFIND_PASS(String FIND_PASS) {
        this.FIND_PASS = FIND_PASS;
    }
}
