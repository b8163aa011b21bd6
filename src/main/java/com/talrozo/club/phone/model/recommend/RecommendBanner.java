/*
 * Banner row for the discovery list: a RecommendBase with viewType 0 whose banners list is built
 * from the banners array, with each element made into a Banner.
 */
package com.talrozo.club.phone.model.recommend;

import com.talrozo.club.phone.model.Banner;
import com.talrozo.club.phone.utils.TGJson;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * @description: 推荐 banner
 *
 */
public class RecommendBanner extends RecommendBase
{

    public ArrayList<Banner> banners;

    public RecommendBanner()
    {
        super();
        viewType = 0;
    }

    public RecommendBanner(JSONObject json)
    {
        // Calling this() first sets viewType, so the type is 0 even when json is null; in that
        // case banners stays null.
        this();
        if (json != null)
        {
            banners = TGJson.parseJSONArray(json.optJSONArray("banners"), new TGJson.JSONArrayParser<Banner>()
            {
                @Override
                public void parse(ArrayList<Banner> list, Object object)
                {
                    list.add(new Banner((JSONObject) object));
                }
            });
        }
    }
}
