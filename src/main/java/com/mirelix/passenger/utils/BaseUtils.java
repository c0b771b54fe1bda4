/*
 * Turns a string into the hex text of its UTF-8 bytes.
 */
package com.mirelix.passenger.utils;

import java.nio.charset.StandardCharsets;

public class BaseUtils {
    /**
     * @return the UTF-8 bytes of str as upper-case hex with no separator: "12" gives "3132"
     */
    public static String str2HexStr(String str) {
        char[] digits = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder();
        for (byte b : str.getBytes(StandardCharsets.UTF_8)) {
            // The mask after the shift drops sign bits: the byte 0xC3 of "é" is negative, yet
            // gives C then 3.
            sb.append(digits[(b >> 4) & 0x0F]).append(digits[b & 0x0F]);
        }
        return sb.toString();
    }
}
