package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's pay client, a billing service that can't be had here. Every order ends
 * unpaid (resultStatus 6001, cancelled); only a test's own {@link #setPaid} call makes it answer
 * paid (9000).
 */
public class PayTask {

    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only: whether the following orders end paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public String pay(String orderInfo, boolean showLoading) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={cancelled};result={}";
    }
}
