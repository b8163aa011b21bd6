/*
 * Models one child entry of a category, read key by key with optString; the no-argument
 * constructor leaves every field null.
 */
package com.talrozo.club.phone.model;

import org.json.JSONObject;

/**
 * 商品分类item实体类
 *
 */

public class SortItem
{
    public String cid;
    public String name;
    public String parentId;//父类名称id
    public String img;//子分类img

    public SortItem()
    {

    }

    /**
     * 商品分类item的json字符
     *
     * @param item
     */
    public SortItem(JSONObject item)
    {
        if (item != null) {
            cid = item.optString("cid");
            name = item.optString("name");
            parentId = item.optString("parentid");
            // The image is read from the shouji_img key, so this field's name and its JSON key
            // differ.
            img = item.optString("shouji_img");
        }
    }


    @Override
    public String toString()
    {
        return "SortItem{" +
                "cid='" + cid + '\'' +
                ", name='" + name + '\'' +
                ", parentId='" + parentId + '\'' +
                ", img='" + img + '\'' +
                '}';
    }
}
