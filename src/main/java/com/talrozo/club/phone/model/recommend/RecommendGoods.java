/*
 * Goods row for the discovery list with viewType 2, holding a title, an id and the goods parsed
 * from the goods_list array.
 */
package com.talrozo.club.phone.model.recommend;

import com.talrozo.club.phone.model.Goods;
import com.talrozo.club.phone.utils.TGJson;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * @description: 发现界面item 推荐商品
 *
 */
public class RecommendGoods extends RecommendBase
{
    public String title;
    public String id;
    public ArrayList<Goods> goodsArray;

    public RecommendGoods()
    {
        super();
        viewType = 2;
    }

    public RecommendGoods(JSONObject json)
    {
        // viewType is set by this() first, so it is 2 even when json is null, and the other fields
        // then stay null.
        this();

        if (json != null)
        {
            // The title is read from the list_name key rather than from a key named title.
            title = json.optString("list_name");
            id = json.optString("id");
            goodsArray = TGJson.parseJSONArray(json.optJSONArray("goods_list"), new TGJson.JSONArrayParser<Goods>()
            {
                @Override
                public void parse(ArrayList<Goods> list, Object object)
                {
                    list.add(new Goods((JSONObject) object));
                }
            });
        }

    }
}
