/*
 * Holds one shared post, such as an order show-off, article or repost, with author, counts, goods
 * details and a list of images. The constructor copies the scalar keys. For type_id "1" it first
 * takes a goods object and a first image from goods_img. It then appends every element of the img
 * array to images, so a goods_img image comes before the posted pictures.
 */
package com.talrozo.club.phone.model;

import com.talrozo.club.phone.utils.TGJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShareOrder {

  public String type_id;//分享类型
  public String head_img;//用户头像
  public String praise;//赞
  public String del;//是否删除
  public String points;//商品积分value=""
  public String hidden;//0:对所有用户展示；负数或者不存在：无启用规则si=""
  public String ip;//si=""
  public String user_id;//用户ID
  public String is_comment;//si=""
  public String star_level;//评星级别
  public String goods_sn;//商品编号si=""
  public String goods_name;//商品名 si=""
  public String parent_id;//父id si=""
  public String goods_sn_style;//商品sku
  public String class_id;//商品分类
  public String order_sn;//订单编号
  public String id;//分享id
  public String nickname;//昵称
  public String content;//分享内容
  public String create_time;//分享创建时间
  public String like;//分享点赞数
  /**
   * Created at declaration so the constructor can append without a null check; the no-arg
   * constructor leaves an empty list rather than null.
   */
  public List<ImageMessage> images = new ArrayList<ImageMessage>();
  public Goods goods;

  public ShareOrder() {

  }

  public ShareOrder(JSONObject ex) {
    if (ex != null) {
      type_id = ex.optString("type_id");
      head_img = ex.optString("head_img");
      praise = ex.optString("praise");
      del = ex.optString("del");
      points = ex.optString("points");
      hidden = ex.optString("hidden");
      ip = ex.optString("ip");
      is_comment = ex.optString("is_comment");
      star_level = ex.optString("star_level");
      user_id = ex.optString("user_id");
      goods_sn = ex.optString("goods_sn");
      goods_name = ex.optString("goods_name");
      goods_sn_style = ex.optString("goods_sn_style");
      parent_id = ex.optString("parent_id");
      class_id = ex.optString("class_id");
      order_sn = ex.optString("order_sn");
      id = ex.optString("id");
      nickname = ex.optString("nickname");
      content = ex.optString("content");
      create_time = ex.optString("create_time");
      like = ex.optString("like");
      // type_id comes from optString, so it is not null here, and a missing key simply fails the
      // comparison.
      if (type_id.equals("1")) {//晒单  0：文章；1：晒单；2：转发；3：专区广告
        // goods and the first image are both built from the same goods_img object; when that key
        // is missing or not an object, both constructors receive null.
        goods = new Goods(ex.optJSONObject("goods_img"));
        images.add(new ImageMessage(ex.optJSONObject("goods_img")));
      }
      // Each img element is cast to JSONObject and appended straight to images rather than to the
      // helper's list, keeping array order.
      TGJson.parseJSONArray(ex.optJSONArray("img"),
          new TGJson.JSONArrayParser<ImageMessage>() {
            @Override
            public void parse(ArrayList<ImageMessage> arrayList, Object json) {
              images.add(new ImageMessage((JSONObject) json));
            }
          });
    }
  }
}
