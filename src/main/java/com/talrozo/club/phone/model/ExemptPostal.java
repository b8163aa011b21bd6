/*
 * Holds a record of id, type, member_id, end_time and memo read from same-named JSON keys. Fields
 * start as "", so a null object leaves empty strings, and end_time is kept as the raw text the
 * server sent.
 */
package com.talrozo.club.phone.model;

import org.json.JSONObject;

public class ExemptPostal {
    //id
    public String id = "";

    //uid
    public String member_id = "";

    public String end_time = "";

    public String memo = "";

    //类型
    public String type = "";
    public ExemptPostal() {
    }
    public ExemptPostal(JSONObject jsonObject) {
        if(jsonObject != null) {
            this.id = jsonObject.optString("id");
            this.type = jsonObject.optString("type");
            this.id = jsonObject.optString("id");
            this.member_id = jsonObject.optString("member_id");
            this.end_time = jsonObject.optString("end_time");
            this.memo = jsonObject.optString("memo");
        }
    }
}
