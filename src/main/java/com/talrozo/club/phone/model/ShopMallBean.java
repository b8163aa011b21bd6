/*
 * Holds one mall display block: name, image, link data and link type, display type, description,
 * the comma-separated ids of its goods, end time, sort order, participant and draw counts, a share
 * title and a parsed list of goods. The constructor copies the strings with optString and builds
 * goods from the goods_list array through TGJson.parseJSONArray. toString prints every field.
 */
package com.talrozo.club.phone.model;

import com.talrozo.club.phone.utils.TGJson;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class ShopMallBean implements Serializable {
    public ArrayList<Goods> goods;
    public String name;//商品名称 ,
    public String img;//图片地址 ,
    public String url;//数据 ,
    public String imageUrl;//跳转地址 ,
    public String description;//描述 ,
    public String type;//类型 big组合  small标签  ground浮层,
    public String urltype;//  网页 goods 商品详情 combo 组合商品 ,
    /**
     * Kept as one comma-separated string such as "289,290"; this class does not split it into ids.
     */
    public String goods_array;//":"289,290",
    /**
     * Stored as raw text; an all-zero value like the one above is kept as is and not converted to
     * a date.
     */
    public String end_time;//":"0000-00-00 00:00:00",
    public String sort;//":"16",
    public String person;//参与人
    public String count;//活动次抽奖次数
    public String share;//微信分享标题

    /**
     * A null object leaves everything null, goods included. With an object, missing keys give
     * empty strings, and goods holds what TGJson.parseJSONArray returns for goods_list.
     */
    public ShopMallBean(JSONObject ex) {
        if (ex != null) {
            name = ex.optString("name");
            img = ex.optString("img");
            url = ex.optString("url");
            urltype = ex.optString("urltype");
            share = ex.optString("share");
            description = ex.optString("description");
            type = ex.optString("type");
            goods_array = ex.optString("goods_array");
            end_time = ex.optString("end_time");
            sort = ex.optString("sort");
            name = ex.optString("name");
            person = ex.optString("person");
            count = ex.optString("count");
            // Each element is cast to JSONObject and wrapped in a Goods, in array order.
            goods = TGJson.parseJSONArray(ex.optJSONArray("goods_list"),
                    new TGJson.JSONArrayParser<Goods>() {
                        @Override public void parse(ArrayList<Goods> arrayList, Object item) {
                            arrayList.add(new Goods((JSONObject) item));
                        }
                    });
        }
    }

    /**
     * Prints the scalar fields in declaration order and goods last through the list's own
     * toString. imageUrl shows null unless something outside the constructor assigns it, since the
     * constructor does not read it.
     */
    @Override public String toString() {
        return "ShopMallBean{"
                + "name='"
                + name
                + '\''
                + ", img='"
                + img
                + '\''
                + ", url='"
                + url
                + '\''
                + ", imageUrl='"
                + imageUrl
                + '\''
                + ", description='"
                + description
                + '\''
                + ", type='"
                + type
                + '\''
                + ", urltype='"
                + urltype
                + '\''
                + ", goods_array='"
                + goods_array
                + '\''
                + ", end_time='"
                + end_time
                + '\''
                + ", sort='"
                + sort
                + '\''
                + ", person='"
                + person
                + '\''
                + ", count='"
                + count
                + '\''
                + ", share='"
                + share
                + '\''
                + ", goods="
                + goods
                + '}';
    }
}
