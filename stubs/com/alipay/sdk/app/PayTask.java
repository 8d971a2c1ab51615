package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK. There is no Alipay app: pay answers at once that the order was not
 * paid (the user left the payment, status 6001) unless a test set it paid.
 */
public class PayTask {
    private static volatile boolean paid;

    /** For tests only: makes pay answer paid (status 9000). Default unpaid. */
    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    /**
     * The activity is ignored; Alipay's SDK pays from it.
     */
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
