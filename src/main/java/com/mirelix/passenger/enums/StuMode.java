package com.mirelix.passenger.enums;

public enum StuMode {
    NO_APP,   // 未认证审批
    APP_ING,  //认证审批中
    PASS_APP,  //通过认证
    NO_PASS_APP  //认证被拒绝
}
