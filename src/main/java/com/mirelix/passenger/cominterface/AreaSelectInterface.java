/*
 * Callback for reporting a switched area (code, name and deposit mode) and a page finish.
 */
package com.mirelix.passenger.cominterface;

/**
 * 城市列表改变时触发
 */
public interface AreaSelectInterface {
    //切换城市
    void onChange(String areacode, String areaName, int depositMod);

    void onFinishPage();
}
