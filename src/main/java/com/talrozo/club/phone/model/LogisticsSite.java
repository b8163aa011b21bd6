/*
 * One tracking step of a shipment: a time and a description text, both empty when absent.
 */
package com.talrozo.club.phone.model;

import org.json.JSONObject;

public class LogisticsSite {

  public String time = "";
  public String context = "";

  public LogisticsSite() {

  }

  public LogisticsSite(JSONObject obj) {
    if (obj != null) {
      time = obj.optString("time");
      context = obj.optString("context");
    }
  }
}
