/*
 * Topic row for the discovery list with viewType 3, whose topic list is built from the special
 * array, with each element parsed into a Topic.
 */
package com.talrozo.club.phone.model.recommend;

import com.talrozo.club.phone.model.Topic;
import com.talrozo.club.phone.utils.TGJson;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * @description: 发现 专题
 *
 */

public class RecommendTopic extends RecommendBase
{
    public ArrayList<Topic> topic;

    public RecommendTopic()
    {
        super();
        viewType = 3;
    }

    public RecommendTopic(JSONObject json)
    {
        this();
        if (json != null)
        {
            // With a null json, topic stays null while viewType is still 3 from this(); each array
            // element is cast to JSONObject before its Topic is built.
            topic = TGJson.parseJSONArray(json.optJSONArray("special"), new TGJson.JSONArrayParser<Topic>()
            {
                @Override
                public void parse(ArrayList<Topic> list, Object object)
                {
                    list.add(new Topic((JSONObject) object));
                }
            });
        }

    }
}
