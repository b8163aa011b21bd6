/*
 * Holds an app recommendation read from the keys app_name, app_url, img_url and recommend_content.
 * Fields start as "", so the no-argument form and a null object both give empty strings, not null.
 */
package com.talrozo.club.phone.model;

import org.json.JSONObject;

public class AppContent {

    public String appName = "";

    public String recommendContent = "";

    public String appUrl = "";

    public String imgUrl = "";

    public AppContent() {
    }

    public AppContent(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.appName = jsonObject.optString("app_name");
            this.appUrl = jsonObject.optString("app_url");
            this.imgUrl = jsonObject.optString("img_url");
            this.recommendContent = jsonObject.optString("recommend_content");
        }
    }
}
