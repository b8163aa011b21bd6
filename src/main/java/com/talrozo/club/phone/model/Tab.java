/*
 * Holds a tab id, title and integer type read from JSON; type uses optInt, so a missing or
 * non-numeric value becomes 0.
 */
package com.talrozo.club.phone.model;

import org.json.JSONObject;

/**
 * 商品详情标签栏
 *
 */

public class Tab
{
    public String cid;
    public String title;
    public int type;

    public Tab()
    {
    }

    /**
     * @param item json字符串
     */
    public Tab(JSONObject item)
    {
        if (item != null) {
            cid = item.optString("cid");
            title = item.optString("title");
            type = item.optInt("type");
        }
    }
}
