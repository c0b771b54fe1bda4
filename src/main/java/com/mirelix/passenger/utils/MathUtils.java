/*
 * Formats numbers for display: amounts to two decimals and time parts to two digits.
 */
package com.mirelix.passenger.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtils {
    /**
     * @return two decimals, rounded half up: 2.345 gives "2.35"
     */
    public static String roundUp(double value) {
        // Going through String.valueOf avoids the binary expansion: new BigDecimal(1.005) is just
        // below 1.005 and would round to 1.00, while "1.005" rounds to 1.01.
        return new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * @return at least two digits: 5 gives "05", 12 gives "12"
     */
    public static String doubleDigit(int value) {
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }
}
