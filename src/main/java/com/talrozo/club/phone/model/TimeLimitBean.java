/*
 * Holds one time-limited sale entry as strings read from a JSON object, and implements
 * Serializable. The end time and both prices are kept as raw text, and nothing in this class
 * parses or compares them.
 */
package com.talrozo.club.phone.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 限时抢购model
 *
 */
public class TimeLimitBean implements Serializable
{
    public String id;
    public String name;
    public String goods_id;
    public String end_time;
    public String price;
    public String vprice;
    public String main_img;

    public TimeLimitBean(JSONObject object)
    {
        if (object != null)
        {
            id = object.optString("id");
            name = object.optString("name");
            goods_id = object.optString("goods_id");
            end_time = object.optString("end_time");
            price = object.optString("price");
            vprice = object.optString("vprice");
            main_img = object.optString("main_img");
        }
    }

    /**
     * Prints the id, end time, both prices and the image only; name and goods_id are left out of
     * the output.
     */
    @Override
    public String toString()
    {
        return "TimeLimitBean{" +
                "id='" + id + '\'' +
                ", end_time='" + end_time + '\'' +
                ", price='" + price + '\'' +
                ", vprice='" + vprice + '\'' +
                ", main_img='" + main_img + '\'' +
                '}';
    }
}
