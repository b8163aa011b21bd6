/*
 * Holds a title and sort value read with optString. With a null object both stay null; otherwise a
 * missing key gives "", and a numeric sort such as 3 is kept as "3".
 */
package com.talrozo.club.phone.model;

import java.io.Serializable;

import org.json.JSONObject;

public class ArticStyle implements Serializable {
    public String title;  //文体名称
    public String sort;  //文体sort

    @Override
    public String toString() {
        return "ArticStyle{" +
                "title='" + title + '\'' +
                ", sort='" + sort + '\'' +
                '}';
    }

    public ArticStyle(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.title = jsonObject.optString("title");
            this.sort = jsonObject.optString("sort");
        }
    }
}
