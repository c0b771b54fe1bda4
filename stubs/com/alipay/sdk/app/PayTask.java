// Stand-in for Alipay's com.alipay.sdk.app.PayTask (billing; the served SDK needs the payer's Alipay
// app). No payment can be made here: pay() answers "not paid" (resultStatus 6001, cancelled by the
// user). Only a test may make the next payment succeed, with setNextResultForTest.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String UNPAID = "resultStatus={6001};result={};memo={unpaid}";

    private static String nextResult;

    public PayTask(Activity activity) {
    }

    /** Answers the result set for the next payment if a test set one (once), else UNPAID. */
    public String pay(String orderInfo, boolean showPayLoading) {
        synchronized (PayTask.class) {
            // orderInfo and showPayLoading are not read and nothing is shown here. The real SDK
            // hands the order to Alipay for payment.
            String result = nextResult == null ? UNPAID : nextResult;
            nextResult = null;
            return result;
        }
    }

    /** For tests only: the answer of the next pay() call, e.g. "resultStatus={9000};result={...};memo={}". */
    public static void setNextResultForTest(String result) {
        synchronized (PayTask.class) {
            nextResult = result;
        }
    }
}
