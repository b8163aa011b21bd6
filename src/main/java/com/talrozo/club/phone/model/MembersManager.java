/*
 * Holds one operating-slot entry: id, image address, label text, slot name and label color, read
 * from snake_case JSON keys into camelCase fields.
 */
package com.talrozo.club.phone.model;

import org.json.JSONObject;

public class MembersManager {

  public String id;
  public String imgUrl;//图片地址
  public String bannerContent;//标签名字
  public String name;//运营位名字
  public String color;//标签颜色

  public MembersManager() {

  }

  public MembersManager(JSONObject ex) {
    if (ex != null) {
      id = ex.optString("id");
      imgUrl = ex.optString("img_url");
      bannerContent = ex.optString("banner_content");
      name = ex.optString("name");
      color = ex.optString("color");
    }
  }
}
