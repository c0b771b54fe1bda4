/*
 * Two constants that tell renting use apart from logistic use; they carry no data.
 */
package com.mirelix.passenger.enums;

/**
 * 用车方式枚举
 */

public enum AppWayEnum {
    RENTING,
    LOGISTIC
}
