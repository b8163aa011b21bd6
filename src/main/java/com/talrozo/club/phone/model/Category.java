/*
 * Holds a category read from JSON. The key img_con maps to imgCon and parentid to parentId; the
 * other keys use the field names.
 */
package com.talrozo.club.phone.model;

import org.json.JSONObject;

public class Category {

    public String cid;

    public String img;

    public String name;

    public String imgCon;

    public String type;
    
    public String parentId;

    public Category() {

    }

    /**
     * A null object, or the no-argument constructor, leaves all fields null; a missing key gives
     * "".
     */
    public Category(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.cid = jsonObject.optString("cid");
            this.img = jsonObject.optString("img");
            this.name = jsonObject.optString("name");
            this.imgCon = jsonObject.optString("img_con");
            this.type = jsonObject.optString("type");
            this.parentId = jsonObject.optString("parentid");
        }
    }

    /**
     * Prints all six fields.
     */
    @Override
    public String toString() {
        return "Category{" +
                "cid='" + cid + '\'' +
                ", img='" + img + '\'' +
                ", name='" + name + '\'' +
                ", imgCon='" + imgCon + '\'' +
                ", type='" + type + '\'' +
                ", parentId='" + parentId + '\'' +
                '}';
    }
}
