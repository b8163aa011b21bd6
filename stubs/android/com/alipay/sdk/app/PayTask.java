/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (payment is a host service that is not
 * rebuilt; nothing is sent anywhere). pay() answers at once as Alipay does when the user cancels:
 * "resultStatus={6001};memo={用户取消};result={}". Only a test's own call to answerPaidForTest(true)
 * makes it answer paid ("resultStatus={9000};...").
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean answerPaid;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        if (answerPaid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }

    /** For tests only: true makes pay() answer paid, false (the default) unpaid. */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }
}
