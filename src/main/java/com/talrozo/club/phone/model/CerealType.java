/*
 * Holds a numbered type and its goods. "type" is read with optInt, which gives 0 when the key is
 * missing, and each element of the "goods" array is cast to JSONObject and wrapped in a Goods by
 * TGJson.parseJSONArray.
 */
package com.talrozo.club.phone.model;

import com.talrozo.club.phone.utils.TGJson;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 商品列表实体
 */
public class CerealType {

    public int type;

    public ArrayList<Goods> goods;

    public CerealType() {
    }

    public CerealType(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.type = jsonObject.optInt("type");
            this.goods = TGJson.parseJSONArray(jsonObject.optJSONArray("goods"), new TGJson.JSONArrayParser<Goods>() {
                @Override
                public void parse(ArrayList<Goods> array, Object element) {
                    array.add(new Goods((JSONObject) element));
                }
            });
        }
    }
}
