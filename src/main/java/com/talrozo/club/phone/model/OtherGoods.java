/*
 * Holds one goods category block: its name, category id and the goods in it, parsed from the list
 * array into ShopMallGoods objects through TGJson.parseJSONArray.
 */
package com.talrozo.club.phone.model;

import com.talrozo.club.phone.utils.TGJson;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class OtherGoods implements Serializable {

  public String name;
  public String cid;
  public ArrayList<ShopMallGoods> goods_list;

  public OtherGoods(JSONObject ex) {
    if (ex != null) {
      name = ex.optString("name");
      cid = ex.optString("cid");
      // Each element is cast to JSONObject before it is wrapped, so the list array has to hold
      // only objects.
      goods_list = TGJson.parseJSONArray(ex.optJSONArray("list"),
          new TGJson.JSONArrayParser<ShopMallGoods>() {
            @Override
            public void parse(ArrayList<ShopMallGoods> t, Object json) {
              t.add(new ShopMallGoods((JSONObject) json));
            }
          });
    }
  }

  /**
   * goods_list prints through the list's own toString, which shows each ShopMallGoods via its
   * toString.
   */
  @Override
  public String toString() {
    return "OtherGoods{"
        + "name='"
        + name
        + '\''
        + ", cid='"
        + cid
        + '\''
        + ", goods_list="
        + goods_list
        + '}';
  }
}
