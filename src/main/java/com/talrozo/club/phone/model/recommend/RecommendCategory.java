/*
 * Category row for the discovery list with viewType 4. Its sorts list comes from the all_category
 * array, with each element parsed into a Sort that carries its own child items.
 */
package com.talrozo.club.phone.model.recommend;

import com.talrozo.club.phone.model.Sort;
import com.talrozo.club.phone.utils.TGJson;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * @description: 商品分类
 *
 */
public class RecommendCategory extends RecommendBase
{
    public ArrayList<Sort> sorts;

    public RecommendCategory()
    {
        super();
        viewType = 4;
    }

    public RecommendCategory(JSONObject json)
    {
        // this() sets viewType before any parsing; with a null json, sorts is left null rather
        // than empty.
        this();
        if (json != null)
        {
            sorts = TGJson.parseJSONArray(json.optJSONArray("all_category"), new TGJson.JSONArrayParser<Sort>()
            {
                @Override
                public void parse(ArrayList<Sort> list, Object object)
                {
                    list.add(new Sort((JSONObject) object));
                }
            });
        }
    }
}
