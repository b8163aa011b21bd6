/*
 * Holds one banner or operating-slot entry of a club list, copying ten JSON keys into same-named
 * string fields.
 */
package com.talrozo.club.phone.model;

import java.io.Serializable;

import org.json.JSONObject;

public class MemberClubList implements Serializable {
  public String banner_content;
  public String banner_url;
  public String name;
  public String class_id;
  public String id;
  public String img_url;
  public String isHome;
  public String sort;
  public String type;//1浏览，2点击查看，3点击加入等
  public String color;//	标签颜色

  public MemberClubList() {

  }

  /**
   * A null object leaves every field null; otherwise a missing key yields an empty string. All
   * values, sort and type included, stay as text, so a numeric key arrives as a string such as
   * "16".
   */
  public MemberClubList(JSONObject ex) {
    if (ex != null) {
      banner_content = ex.optString("banner_content");
      banner_url = ex.optString("banner_url");
      name = ex.optString("name");
      class_id = ex.optString("class_id");
      id = ex.optString("id");
      img_url = ex.optString("img_url");
      isHome = ex.optString("isHome");
      sort = ex.optString("sort");
      type = ex.optString("type");
      color = ex.optString("color");
    }
  }
}
