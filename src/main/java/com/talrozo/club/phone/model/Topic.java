/*
 * Holds one topic entry read from JSON and implements Serializable. Some fields take names that
 * differ from their keys: messageContent is read from message_content and imageUrl from img_url.
 */
package com.talrozo.club.phone.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 专题model
 *
 */
public class Topic implements Serializable
{
    public String id;
    public String name;
    public String banner_url;
    /**
     * title and focusName start empty, but a null object passed to the JSON constructor still
     * leaves the other string fields null.
     */
    public String title = "";
    public String messageContent;
    public String imageUrl;
    public String color;
    public String type;
    public String focusName = ""; //聚焦图用的参数

    public Topic()
    {
    }

    public Topic(JSONObject item)
    {
        if (item != null)
        {
            id = item.optString("id");
            name = item.optString("name");
            banner_url = item.optString("banner_url");
            title = item.optString("title");
            messageContent = item.optString("message_content");
            imageUrl = item.optString("img_url");
            color = item.optString("color");
            type = item.optString("type");
            // focusName reads the same name key as name, so after parsing both fields hold equal
            // text.
            focusName = item.optString("name");
        }
    }

}
