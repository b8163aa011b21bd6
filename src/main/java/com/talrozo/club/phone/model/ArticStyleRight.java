/*
 * Holds the title, cid and type read from same-named JSON keys with optString, so a numeric cid is
 * kept as text.
 */
package com.talrozo.club.phone.model;

import java.io.Serializable;

import org.json.JSONObject;

public class ArticStyleRight implements Serializable {
    public String title;  //文体名称
    public String cid;  //文体id
    public String type;  //类型

    /**
     * A null object leaves all three fields null; a missing key gives "".
     */
    public ArticStyleRight(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.title = jsonObject.optString("title");
            this.cid = jsonObject.optString("cid");
            this.type = jsonObject.optString("type");
        }
    }

    @Override
    public String toString() {
        return "ArticStyleRight{" +
                "title='" + title + '\'' +
                ", cid='" + cid + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
