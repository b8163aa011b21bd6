/*
 * Holds a goods review: the product color, image and name from the top level, and the comment text
 * and picture addresses from the nested memberComment object.
 */
package com.talrozo.club.phone.model;

import com.talrozo.club.phone.utils.TGJson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeeAppraise {

  public ArrayList<String> imgUrls;//评价图片
  public String color = "";//颜色
  public String goodsId = "";
  public String goodsImg = "";
  public String goodsType = "";
  public String id = "";
  public String  name= "";
  public String orderId = "";
  public String sn = "";
  public String  content= "";
  public String del = "";
  public String goodsName = "";
  public String goodsSn = "";
  public String hidden = "";
  public String ip = "";
  public String isComment = "";
  public String commentId = "";
  public String createTime = "";
  public String imgUrl = "";

  public SeeAppraise() {

  }

  /**
   * imgUrls is created only here, so an instance from the no-arg constructor or from null keeps it
   * null. The constructor sets only color, goodsImg, name, content and imgUrls; every other field
   * keeps its "" initializer.
   */
  public SeeAppraise(JSONObject ex) {
    if (ex != null) {
      imgUrls = new ArrayList<String>();
      color = ex.optString("color");
      goodsImg = ex.optString("goods_img");
      name = ex.optString("name");
      JSONObject jsonObject = ex.optJSONObject("memberComment");
      if (jsonObject != null) {
        content = jsonObject.optString("content");

        // Each array element's toString is added straight to imgUrls, so string entries keep their
        // value and object entries become their JSON text.
        JSONArray arr = jsonObject.optJSONArray("memberCommentImgs");
        if (arr != null) {
          TGJson.parseJSONArray(arr,
              new TGJson.JSONArrayParser<String>() {
                @Override
                public void parse(ArrayList<String> arrayList, Object item) {
                  imgUrls.add(item.toString());
                }
              });
        }
      }
    }
  }
}
