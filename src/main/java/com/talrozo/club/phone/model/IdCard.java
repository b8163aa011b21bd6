/*
 * Holds one identity-card record read from a JSON object: the card number, the owning user id, the
 * two uploaded photo references and the holder's name, plus a local selection flag. The JSON
 * constructor fills the strings, toString prints them, and isCheck/setIsCheck read and write the
 * flag, which never comes from JSON.
 */
package com.talrozo.club.phone.model;

import java.io.Serializable;

import org.json.JSONObject;

public class IdCard implements Serializable {
  /**
   * Starts false and changes only through setIsCheck or direct field access; toString leaves it
   * out.
   */
  public boolean isCheck = false;
  public String id;
  public String number;//身份证号
  public String user_id;//用户id
  public String positive;//上传身份证正面照
  public String opposite;//上传身份证反面照
  public String name;//用户真实名字

  /**
   * With a null object every string field stays null; with an object, a missing key gives an empty
   * string.
   */
  public IdCard(JSONObject ex) {
    if (ex != null) {
      id = ex.optString("id");
      name = ex.optString("name");
      number = ex.optString("number");
      user_id = ex.optString("user_id");
      positive = ex.optString("positive");
      opposite = ex.optString("opposite");
    }
  }

  @Override public String toString() {
    return "IdCard{"
        + "id='"
        + id
        + '\''
        + ", number='"
        + number
        + '\''
        + ", user_id='"
        + user_id
        + '\''
        + ", positive='"
        + positive
        + '\''
        + ", opposite='"
        + opposite
        + '\''
        + ", name='"
        + name
        + '\''
        + '}';
  }

  public boolean isCheck() {
    return isCheck;
  }

  public void setIsCheck(boolean isCheck) {
    this.isCheck = isCheck;
  }
}
