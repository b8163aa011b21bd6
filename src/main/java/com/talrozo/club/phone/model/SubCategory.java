/*
 * Holds a category id, name and parent id read from a JSON object; the parent id is read from the
 * lower-case key parentid.
 */
package com.talrozo.club.phone.model;

import org.json.JSONObject;

/**
 * 子类别
 *
 */
public class SubCategory
{
    public String cid;
    public String name;
    public String parentId;


    public SubCategory()
    {
    }

    /**
     * 子类别json字符
     */
    public SubCategory(JSONObject item)
    {
        if (item != null) {
            cid = item.optString("cid");
            name = item.optString("name");
            parentId = item.optString("parentid");
        }
    }

}
