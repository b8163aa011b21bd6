/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (payment is a host service that is not
 * rebuilt). pay() answers at once as Alipay does when the user cancels:
 * "resultStatus={6001};memo={用户取消};result={}", and nothing is sent anywhere. Only a test's own call to
 * answerPaidForTest(true) makes it answer paid ("resultStatus={9000};..."); it then also sends the notice
 * Alipay's server sends the shop, a GET of the order's notify_url with out_trade_no.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {

    private static volatile boolean answerPaid;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        if (answerPaid) {
            notifyShop(orderInfo);
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }

    private static void notifyShop(String orderInfo) {
        try {
            String url = field(orderInfo, "notify_url");
            // Alipay's server POSTs a signed form; this sends a bare GET with out_trade_no and
            // ignores failures.
            HttpURLConnection conn = (HttpURLConnection) new URL(url + "?out_trade_no="
                    + URLEncoder.encode(field(orderInfo, "out_trade_no"), "utf-8")).openConnection();
            conn.getResponseCode();
            conn.disconnect();
        } catch (Exception ignored) {
        }
    }

    private static String field(String orderInfo, String key) {
        Matcher m = Pattern.compile(key + "=\"([^\"]*)\"").matcher(orderInfo);
        return m.find() ? m.group(1) : "";
    }

    /** For tests only: true makes pay() answer paid, false (the default) unpaid. */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }
}
