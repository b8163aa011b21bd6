package com.talrozo.club.phone.model;

import org.json.JSONObject;

public class RedEnvolope {
  /**
   * id
   1
   string
   member_id
   1
   integer
   money
   18.00
   string(decimal)
   memo
   測試手工生成新年紅包
   string
   use_rule
   0.01(不使用优惠)
   string(decimal)
   expire_time
   2016-02-08 00:00:00
   string(datetime)
   end_time
   2016-02-09 00:00:00
   string(datetime)
   status
   1(可使用)
   string
   use_time
   0000-00-00 00:00:00(未使用)
   string(datetime)
   goods_amount
   300
   string(decimal)
   type
   业务代码
   string
   start_time
   00-00-00 00:00:00
   string
   show
   no
   string
   rule_type
   截至维护时间(余额抵现)
   string
   rule_list
   2(优惠比例)3：满100元可用；6：满1000元可用（多个由逗号隔开）
   string
   order_goods
   商品id
   string
   use_money
   余额抵现
   string
   membe_score
   应用用户优惠积分
   string
   */
  public String money = "";//红包金额
  public String use_rule = "";//优惠规则
  public String expire_time = "";//过期时间
  public String status = "";//1可用，-1不可用
  public String use_time = "";//使用时间
  public String type = "";//业务
  public String goodsAmount = "";
  public String id = "";//id
  public String member_id = "";
  public String end_time = "";
  public String memo = "";

  public RedEnvolope() {

  }

  /**
   * A missing key becomes "", matching the "" initialisers. A null object keeps those defaults.
   */
  public RedEnvolope(JSONObject ex) {
    if (ex != null) {
      money = ex.optString("money");
      use_rule = ex.optString("use_rule");
      expire_time = ex.optString("expire_time");
      status = ex.optString("status");
      use_time = ex.optString("use_time");
      type = ex.optString("type");
      // goods_amount is stored under the camel-case name goodsAmount.
      goodsAmount = ex.optString("goods_amount");
      id = ex.optString("id");
      member_id = ex.optString("member_id");
      end_time = ex.optString("end_time");
      memo = ex.optString("memo");
    }
  }
}
