/*
 * Models a goods category read from JSON, with its own id, name and parent id. Its child entries
 * come from the object's list array: TGJson.parseJSONArray walks that array and the callback turns
 * each element into a SortItem.
 */
package com.talrozo.club.phone.model;

import com.talrozo.club.phone.utils.TGJson;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 商品分类bean
 *
 */

public class Sort
{
    public String cid;
    public String name;
    public String parentId;//父类名称id
    /**
     * Starts as an empty list, so a Sort made by the no-argument constructor or from a null object
     * still has a list to iterate. The JSON constructor replaces it with whatever parseJSONArray
     * returns.
     */
    public ArrayList<SortItem> sortItemArrayList = new ArrayList<>();

    public Sort()
    {
    }

    /**
     * @param item 商品分类的json字符
     */
    public Sort(JSONObject item)
    {
        if (item != null) {
            cid = item.optString("cid");
            name = item.optString("name");
            parentId = item.optString("parentid");
            // Each array element is cast to JSONObject before its SortItem is built, so an element
            // that is not an object raises ClassCastException inside the callback.
            sortItemArrayList = TGJson.parseJSONArray(item.optJSONArray("list"), new TGJson.JSONArrayParser<SortItem>()
            {
                @Override
                public void parse(ArrayList<SortItem> list, Object o)
                {
                    list.add(new SortItem((JSONObject) o));
                }
            });
        }
    }

    @Override
    public String toString()
    {
        return "Sort{" +
                "cid='" + cid + '\'' +
                ", name='" + name + '\'' +
                ", parentId='" + parentId + '\'' +
                ", sortItemArrayList=" + sortItemArrayList +
                '}';
    }
}
