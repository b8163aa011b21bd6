/*
 * Holds a named group whose "goodsList" array becomes CerealType items through
 * TGJson.parseJSONArray. Each CerealType then parses its own Goods, so one JSON object fills two
 * levels of lists.
 */
package com.talrozo.club.phone.model;

import com.talrozo.club.phone.utils.TGJson;

import java.util.ArrayList;

import org.json.JSONObject;

public class Cereal {

    //type id
    public String id = "";

    //type name
    public String name = "";

    //typeList
    public ArrayList<CerealType> goodsList;

    public Cereal() {
    }

    public Cereal(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.id = jsonObject.optString("id");
            this.name = jsonObject.optString("name");
            this.goodsList = TGJson.parseJSONArray(jsonObject.optJSONArray("goodsList"), new TGJson.JSONArrayParser<CerealType>() {
                @Override
                public void parse(ArrayList<CerealType> array, Object element) {
                    // Each array element is cast to JSONObject, so an element that is not an
                    // object throws ClassCastException.
                    array.add(new CerealType((JSONObject) element));
                }
            });
        }
    }

}
