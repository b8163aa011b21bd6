/*
 * Holds one gift card record from JSON, mapping mostly snake_case keys such as card_no and
 * expiration_time onto camelCase String fields; balabce is read from a key of the same name, and a
 * missing key gives an empty string.
 */
package com.talrozo.club.phone.model;

import org.json.JSONObject;

public class GiftCard {

    public String amount;
    public String balabce;
    public String cardNo;
    public String cardPwd;
    public String createTime;
    public String createUser;
    public String expirationTime;
    public String id;
    public String lastUsedTime;
    public String memberId;
    public String status;
    public String verifyTime;
    public String verifyUser;

    public GiftCard() {
    }

    /**
     * The no-arg constructor and a null item both leave every field null; unlike Gift, this class
     * does not implement Serializable.
     */
    public GiftCard(JSONObject item) {
        if (item != null) {
            amount = item.optString("amount");
            balabce = item.optString("balabce");
            cardNo = item.optString("card_no");
            cardPwd = item.optString("card_pwd");
            createTime = item.optString("create_time");
            createUser = item.optString("create_user");
            expirationTime = item.optString("expiration_time");
            id = item.optString("id");
            lastUsedTime = item.optString("last_used_time");
            memberId = item.optString("member_id");
            status = item.optString("status");
            verifyTime = item.optString("verify_time");
            verifyUser = item.optString("verify_user");
        }

    }
}
