// Stand-in for FastBle 1.x's com.clj.fastble.exception.BleException: why a Bluetooth step failed.
package com.clj.fastble.exception;

public class BleException {
    public static final int ERROR_CODE_NOT_CONNECTED = 100;

    private final int code;
    private final String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
