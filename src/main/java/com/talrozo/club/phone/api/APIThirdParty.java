package com.talrozo.club.phone.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.talrozo.club.phone.alipay.OnItemAlipayListener;
import com.talrozo.club.phone.alipay.Result;
import com.talrozo.club.phone.utils.Md5;
import com.talrozo.framework.core.network.HttpClient;
import com.talrozo.framework.core.utils.TLog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Calls to the payment providers (WeChat Pay and Alipay), not to the shop server.
 * WeChat's unified order is answered by the stand-in server at v14/pay/unifiedorder.
 */
public class APIThirdParty {

    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WX_MCH_ID = "YOUR_WECHAT_MCH_ID";
    public static final String WX_API_KEY = "YOUR_WECHAT_API_KEY";
    public static final String ALIPAY_PARTNER = "YOUR_ALIPAY_PARTNER";
    public static final String ALIPAY_SELLER = "YOUR_ALIPAY_SELLER";

    /**
     * WeChat unified order: posts the order as WeChat's XML and hands the XML answer (result_code,
     * prepay_id, ...) to listener as a pull parser.
     *
     * @param totalFee the amount in fen
     */
    public static void unifiedorder(String outTradeNo, String body, String totalFee, String tag,
                                    Response.Listener<XmlPullParser> listener,
                                    Response.ErrorListener errorListener) {
        // A TreeMap keeps the keys in ascending order. The signature needs the pairs sorted by key
        // name.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("appid", WX_APP_ID);
        params.put("mch_id", WX_MCH_ID);
        params.put("nonce_str", nonceStr());
        params.put("body", body);
        params.put("out_trade_no", outTradeNo);
        params.put("total_fee", totalFee);
        params.put("spbill_create_ip", "127.0.0.1");
        params.put("notify_url", APIServer.getURL("v14/pay/notify"));
        params.put("trade_type", "APP");
        // The sign is computed before it is put in the map, so it is not part of its own input.
        params.put("sign", wxSign(params));

        StringBuilder xml = new StringBuilder("<xml>");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // CDATA lets values such as body hold '&' or '<' without breaking the XML.
            xml.append("<").append(entry.getKey()).append("><![CDATA[")
                    .append(entry.getValue()).append("]]></").append(entry.getKey()).append(">");
        }
        xml.append("</xml>");
        TLog.i("unifiedorder:" + xml);

        // The order number also rides in the query, where the stand-in server reads it.
        XmlRequest request = new XmlRequest(APIServer.getURL("v14/pay/unifiedorder") + "?out_trade_no=" + outTradeNo,
                xml.toString(), listener, errorListener);
        // This is the tag that a screen's onDestroy passes to HttpClient.cancel. Use the calling
        // screen's getHttpTag().
        request.setTag(tag);
        HttpClient.getInstance().getRequestQueue().add(request);
    }

    /**
     * Opens WeChat to pay the prepared order prepayId.
     *
     * @param trigger the pay button; it stays disabled while the request is handed to WeChat
     */
    public static void invokeWeChatPay(IWXAPI api, String prepayId, View trigger) {
        PayReq req = new PayReq();
        req.appId = WX_APP_ID;
        req.partnerId = WX_MCH_ID;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr();
        // WeChat expects seconds. For example, 12345678 ms becomes "12345".
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

        // The client-side signature uses its own key names (noncestr, partnerid, prepayid,
        // timestamp), not the unified-order names. Each value must equal the PayReq field that is
        // sent.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("appid", req.appId);
        params.put("noncestr", req.nonceStr);
        params.put("package", req.packageValue);
        params.put("partnerid", req.partnerId);
        params.put("prepayid", req.prepayId);
        params.put("timestamp", req.timeStamp);
        req.sign = wxSign(params);

        // sendReq only hands the request to WeChat. The payment result does not come back here, so
        // the button is re-enabled at once.
        trigger.setEnabled(false);
        boolean sent = api.sendReq(req);
        trigger.setEnabled(true);
        TLog.i("invokeWeChatPay sent:" + sent);
    }

    /**
     * Pays with Alipay. The SDK call blocks, so it runs off the main thread; listener gets the
     * result on the main thread.
     */
    public static void invokeAlipay(final Activity activity, String outTradeNo, String subject,
                                    String body, String price, final OnItemAlipayListener listener) {
        // Every value is put between double quotes as given, and pairs are joined by '&'. A value
        // must therefore not itself contain a double quote.
        final String orderInfo = "partner=\"" + ALIPAY_PARTNER + "\""
                + "&seller_id=\"" + ALIPAY_SELLER + "\""
                + "&out_trade_no=\"" + outTradeNo + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + price + "\""
                + "&notify_url=\"" + APIServer.getURL("v14/pay/notify") + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\"";
        TLog.i("invokeAlipay:" + orderInfo);
        // The Handler is bound to the main looper, so listener runs on the main thread whatever
        // thread called invokeAlipay.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String raw = new PayTask(activity).pay(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onItemAlipaySelected(new Result(raw));
                    }
                });
            }
        }).start();
    }

    private static String nonceStr() {
        // 32 hex characters: the 36-character UUID text with its four hyphens removed.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * WeChat's signature: MD5 of the sorted "k=v" pairs joined by '&' plus "&key=", upper case.
     */
    private static String wxSign(TreeMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Example: {a=1, b=2} gives "a=1&b=2&key=" + WX_API_KEY, which is then hashed and
            // upper-cased. Every pair ends in '&', so "key=" needs no separator of its own.
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        sb.append("key=").append(WX_API_KEY);
        return Md5.md5(sb.toString()).toUpperCase();
    }

    /**
     * A POST of an XML body whose XML answer is delivered as a pull parser set on it.
     */
    private static class XmlRequest extends Request<XmlPullParser> {
        private final String body;
        private final Response.Listener<XmlPullParser> listener;

        XmlRequest(String url, String body, Response.Listener<XmlPullParser> listener,
                   Response.ErrorListener errorListener) {
            super(Method.POST, url, errorListener);
            this.body = body;
            this.listener = listener;
        }

        @Override
        public String getBodyContentType() {
            return "text/xml; charset=utf-8";
        }

        @Override
        public byte[] getBody() {
            try {
                return body.getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                // Android always supports UTF-8, so this branch only satisfies the checked
                // exception.
                return body.getBytes();
            }
        }

        @Override
        protected Response<XmlPullParser> parseNetworkResponse(NetworkResponse response) {
            try {
                // The answer is decoded as UTF-8 whatever charset the response headers name.
                String xml = new String(response.data, "utf-8");
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(xml));
                // The whole body is already in memory, so the parser does no network I/O when the
                // listener reads it. The listener must advance the parser from its start.
                return Response.success(parser, HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                // Any decoding or parser set-up failure reaches the error listener as a
                // ParseError.
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(XmlPullParser response) {
            listener.onResponse(response);
        }
    }
}
