/*
 * Validates an 18-character resident ID number in three steps (format, birth date, weighted check
 * character) and stops at the first failure.
 */
package com.mirelix.passenger.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class IDCardUtils {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * Checks an 18-character resident ID number: 17 digits, a real birth date at 7..14 not in the
     * future, and the ISO 7064 MOD 11-2 check character (x or X for 10).
     */
    public static boolean is18ByteIdCardComplex(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[0-9xX]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Strict parsing rejects dates such as 19990230 instead of rolling them into March.
        format.setLenient(false);
        try {
            Date birthday = format.parse(idCard.substring(6, 14));
            if (birthday.after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // The first 17 digits, each times its weight, are summed and taken mod 11 to pick the
        // expected character: a sum of 35 gives 35 % 11 = 2, which is X.
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES[sum % 11];
    }
}
