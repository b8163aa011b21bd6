/*
 * Holds one image entry from JSON, where the picture address arrives under either main_img (with a
 * VIP price) or img_url, depending on the image kind, plus the entry and goods ids.
 */
package com.talrozo.club.phone.model;

import org.json.JSONObject;

public class ImageMessage {

  public String id;//(integer, optional): ID ,
  public String vprice;//(float, optional): VIP价格 ,
  /**
   * 图片分类的Json字段不一样 字段区分
   */
  public String main_img;//(string, optional): 商品主图地址 ,
  public String img_url;//(string, optional): 图片地址
  public String goods_id;

  public ImageMessage() {

  }

  /**
   * main_img and vprice are copied only when main_img is non-empty, and img_url only when it is
   * non-empty, so an absent picture field stays null rather than empty. id and goods_id are always
   * copied. Example: {"img_url":"a.jpg","id":"3"} leaves main_img and vprice null.
   */
  public ImageMessage(JSONObject ex) {
    if (ex != null) {
      if (ex.optString("main_img") != null && !ex.optString("main_img").equals("")) {
        main_img = ex.optString("main_img");
        vprice = ex.optString("vprice");
      }

      if (ex.optString("img_url") != null && !ex.optString("img_url").equals("")) {
        img_url = ex.optString("img_url");
      }
      id = ex.optString("id");
      goods_id = ex.optString("goods_id");
    }
  }

  /**
   * goods_id is left out of the printed text.
   */
  @Override public String toString() {
    return "ImageMessage{"
        + "id='"
        + id
        + '\''
        + ", vprice='"
        + vprice
        + '\''
        + ", main_img='"
        + main_img
        + '\''
        + ", img_url='"
        + img_url
        + '\''
        + '}';
  }
}
