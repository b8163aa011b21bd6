/*
 * Notes row for the discovery list with viewType 1. It holds at most two Notes, taken from the
 * first two entries of the members array.
 */
package com.talrozo.club.phone.model.recommend;

import com.talrozo.club.phone.model.Notes;
import com.talrozo.club.phone.utils.TGJson;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * @description: 发现界面 showList
 *
 */

public class RecommendNotes extends RecommendBase
{
    public Notes leftNotes;
    public Notes rightNotes;

    public RecommendNotes()
    {
        super();
        viewType = 1;
    }

    public RecommendNotes(JSONObject json)
    {
        this();

        if (json != null)
        {
            ArrayList<Notes> notesArray = TGJson.parseJSONArray(json.optJSONArray("members"), new TGJson.JSONArrayParser<Notes>()
            {
                @Override
                public void parse(ArrayList<Notes> list, Object object)
                {
                    list.add(new Notes((JSONObject) object));
                }
            });
            // The size checks guard each read. Two or more entries fill left from index 0 and
            // right from index 1, and entries past the second are dropped. One entry fills only
            // leftNotes, and none leaves both null.
            if (notesArray.size() > 0) leftNotes = notesArray.get(0);
            if (notesArray.size() > 1) rightNotes = notesArray.get(1);
        }

    }
}
