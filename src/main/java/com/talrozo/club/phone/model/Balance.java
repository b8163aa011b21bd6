/*
 * Holds one balance record from two levels of JSON. The top-level keys fill date, id, order_sn,
 * type, user_id and user_name. add, total, reason and member_id come from "info", whose value is
 * JSON text that is parsed a second time.
 */
package com.talrozo.club.phone.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Balance {

    public String date = "";
    public String id = "";

    public JSONObject info = new JSONObject();

    //add 余额
    public double add = 0.0;
    public String total = "";
    public String reason = "";
    public String memberId = "";


    public String orderSn = "";

    //类型
    public String type = "";

    public String userId = "";
    public String userName = "";

    public Balance() {
    }
    public Balance(JSONObject jsonObject) throws JSONException {
        if(jsonObject != null) {
            this.date = jsonObject.optString("date");
            this.id = jsonObject.optString("id");

            // optString returns the info value as text, and new JSONObject throws JSONException
            // unless it holds an object, e.g. a missing key gives "", which fails to parse.
            String s = jsonObject.optString("info");
            this.info = new JSONObject(s);
            if(info != null) {
                // optDouble gives NaN, not 0.0, when "add" is absent or not a number, so the field
                // default is replaced.
                add = info.optDouble("add");
                total = info.optString("total");
                reason = info.optString("reason");
                memberId = info.optString("member_id");
            }

            this.orderSn = jsonObject.optString("order_sn");
            this.type = jsonObject.optString("type");
            this.userId = jsonObject.optString("user_id");
            this.userName = jsonObject.optString("user_name");
        }
    }
}
