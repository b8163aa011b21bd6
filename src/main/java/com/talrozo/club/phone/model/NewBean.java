/*
 * Carries one newest-goods entry of the mall as fourteen string fields copied from JSON keys of
 * the same names, with a toString that prints them all. The class is Serializable, so a whole
 * entry can be stored or handed on as one object.
 */
package com.talrozo.club.phone.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 商城最新商品详情的实体类
 */
public class NewBean implements Serializable {

  public String goods_name;
  public String goods_id;
  public String goods_desc;
  public String goods_img;
  public String sort;
  public String name;
  public String lowest_name;
  public String main_img;
  public String subtitle;
  /**
   * Prices such as vprice, shop_price and lowest_price stay as text; any arithmetic on them has to
   * parse them first.
   */
  public String vprice;
  public String shop_price;
  public String clean;
  public String depot_type;
  public String lowest_price;

  /**
   * A null object leaves every field null; otherwise each absent key becomes an empty string, so
   * callers see "" rather than null for a missing price.
   */
  public NewBean(JSONObject ex) {
    if (ex != null) {
      goods_name = ex.optString("goods_name");
      goods_id = ex.optString("goods_id");
      goods_desc = ex.optString("goods_desc");
      goods_img = ex.optString("goods_img");
      sort = ex.optString("sort");
      name = ex.optString("name");
      lowest_name = ex.optString("lowest_name");
      main_img = ex.optString("main_img");
      subtitle = ex.optString("subtitle");
      shop_price = ex.optString("shop_price");
      vprice = ex.optString("vprice");
      clean = ex.optString("clean");
      depot_type = ex.optString("depot_type");
      lowest_price = ex.optString("lowest_price");
    }
  }

  /**
   * Prints the fields in constructor order, each in single quotes. For {"goods_id":"16"} the
   * output starts NewBean{goods_name='', goods_id='16', goods_desc='' and shows '' for every later
   * field.
   */
  @Override public String toString() {
    return "NewBean{"
        + "goods_name='"
        + goods_name
        + '\''
        + ", goods_id='"
        + goods_id
        + '\''
        + ", goods_desc='"
        + goods_desc
        + '\''
        + ", goods_img='"
        + goods_img
        + '\''
        + ", sort='"
        + sort
        + '\''
        + ", name='"
        + name
        + '\''
        + ", lowest_name='"
        + lowest_name
        + '\''
        + ", main_img='"
        + main_img
        + '\''
        + ", subtitle='"
        + subtitle
        + '\''
        + ", shop_price='"
        + shop_price
        + '\''
        + ", vprice='"
        + vprice
        + '\''
        + ", clean='"
        + clean
        + '\''
        + ", depot_type='"
        + depot_type
        + '\''
        + ", lowest_price='"
        + lowest_price
        + '\''
        + '}';
  }
}
