/*
 * Splits an Alipay result string into keyed parts with one regex and keeps resultStatus and
 * result. memo is matched but dropped, and null input leaves both fields null.
 */
package com.mirelix.passenger.pay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Alipay result string: "resultStatus={9000};result={...};memo={...}"; resultStatus 9000 is paid,
 * 8000 is being confirmed.
 */
public class PayResult {
    /**
     * The lazy body plus the lookahead lets braces appear inside a value. For
     * "result={a}b};memo={m}", the first "}" is followed by "b", so matching goes on and result
     * becomes "a}b".
     */
    private static final Pattern PART = Pattern.compile(
            "(resultStatus|result|memo)=\\{(.*?)\\}(?=;(?:resultStatus|result|memo)=\\{|$)", Pattern.DOTALL);

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        Matcher m = PART.matcher(rawResult);
        while (m.find()) {
            if ("resultStatus".equals(m.group(1))) {
                resultStatus = m.group(2);
            } else if ("result".equals(m.group(1))) {
                result = m.group(2);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
