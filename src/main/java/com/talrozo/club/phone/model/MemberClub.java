/*
 * Maps a club JSON object onto display fields, renaming keys such as logo, name, num_activity and
 * num_member.
 */
package com.talrozo.club.phone.model;

import java.io.Serializable;

import org.json.JSONObject;

public class MemberClub implements Serializable {

  public String id;
  public String img;//图片
  public String ployName;//名字
  public String contentCount;//内容
  public String followCount;//跟随数量
  public String messageCount;
  /**
   * No constructor reads this from JSON, so it starts at 1 in every instance.
   */
  public int is_follow = 1;//是否加入
  //类型区分字段 1全局 2单点 (isGlobal)
  public String type = "1";

  public MemberClub() {

  }

  /**
   * The "1" default of type survives only a null object; an object without isGlobal sets it to an
   * empty string.
   */
  public MemberClub(JSONObject ex) {
    if (ex != null) {
      id = ex.optString("id");
      img = ex.optString("logo");
      ployName = ex.optString("name");
      contentCount = ex.optString("num_activity");
      followCount = ex.optString("num_member");
      messageCount = ex.optString("message_count");
      type = ex.optString("isGlobal");
    }
  }
}
