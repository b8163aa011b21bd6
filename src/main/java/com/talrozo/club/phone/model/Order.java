/*
 * Holds one shop order parsed from JSON: ids and serial number, status codes, the money breakdown
 * as text, consignee and address, the time of each stage, courier details and the ordered goods.
 * The constructor copies scalar keys with optString and optInt and passes the goods array to
 * TGJson.parseJSONArray with a callback that wraps each element in a Goods. toString prints
 * everything, with the goods shown through their own toString. The class is Serializable, so a
 * whole order can be passed on as one object.
 */
package com.talrozo.club.phone.model;

import com.talrozo.club.phone.utils.TGJson;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class Order implements Serializable {


  /**
   * Fields initialized to "" keep that value when the object is built from null. In that case
   * discount_money through discount_code_money, bonus_money and goods stay null.
   */
  public String id = "";//(integer, optional)  订单ID ,
  public String moneyPaid = "";//(float, optional)  实付款 ,
  public String orderSn = "";//(string, optional)  订单编号 ,
  /**
   * Read with optInt, so a missing or non-numeric order_status gives 0.
   */
  public int orderStatus;//(integer, optional)  订单状态  1  ,
  public String paid = "";//(integer, optional)  付款状态  0：未付款;1：付款中;2：已付款 ,
  public String goodsAmount = "";//(float, optional)  商品总金额 ,
  public String redEnvelope = "";//(float, optional)  红包金额 ,
  public String giftCard = "";//(float, optional)  礼品卡金额 ,
  public String shippingFee = "";//(float, optional)  运费金额 ,
  public String promotion = "";//(float, optional)  促销金额 ,
  public String consignee = "";//(string, optional)  订单收货人
  public String newAddress = "";//(string, optional)  新版订单收货人地址
  public String balance = "";//(float, optional)  余额支付金额 ,
  public String return_apply = "";//(integer, optional) 售后允许提交时间 (<=0 时订单可申请售后)
  /**
   * Read with optInt, so an absent key gives 0, which falls in the "otherwise" case of the rule
   * above.
   */
  public int type = 0;//(integer, optional) 订单类型 1免税，2保税，否则为海淘
  public String createTime = "";//(string, optional)  购买时间 ,
  public String payTime = "";//(string, optional)  支付时间 ,
  public String shippingTime = "";//(string, optional)  发货时间 ,
  public String confirmTime = "";//(string, optional)  确认收货时间 ,
  public String doneTime = "";//(string, optional)  完成时间
  /**
   * Filled from the goods array. Each element is cast to JSONObject, so a non-object element
   * throws ClassCastException.
   */
  public ArrayList<Goods> goods;//(Array[goods], optional)
  public String shipping_id = "";
  public String depot_sn = "";//国内快递单号
  public String shipping_name = "";//国内快递单商家
  public String use_points = "";

  /**
   * 余额(string, optional): order_recharge_money - cash_card_paid - ploy_rebate_money - free_goods_price - red_envelope - gift_card - balance ,
   * 优惠(string, optional): bonus_money - discount_code_money - discount_money ,
   * 返利：ploy_rebate_money ,
   * earn_points: 赠送积分 ,
   * 实付款(string, optional): money_paid ,
   * 订单类型(integer, optional): 类型: 0：海淘； 1：免税 2：保税
   */
  public String bonus_money;
  /**
   * Like bonus_money, these amounts are the raw JSON strings; the balance and discount formulas
   * above need them parsed before any subtraction.
   */
  public String discount_money;
  public String vip_discount_money;//VIP优惠金额
  public String order_recharge_money;
  public String free_goods_price;
  public String ploy_rebate_money;//运营位返利
  public String cash_card_paid;//现金券
  public String discount_code_money;

  /**
   * Each assignment replaces the field's initializer, so a missing key ends as an empty string for
   * text fields and 0 for the two int fields. Each key is read on its own, so the order of these
   * reads does not matter.
   */
  public Order(JSONObject ex) {
    if (ex != null) {
      id = ex.optString("id");
      bonus_money = ex.optString("bonus_money");
      discount_money = ex.optString("discount_money");
      use_points = ex.optString("use_points");
      vip_discount_money = ex.optString("vip_discount_money");
      order_recharge_money = ex.optString("order_recharge_money");
      free_goods_price = ex.optString("free_goods_price");
      ploy_rebate_money = ex.optString("ploy_rebate_money");
      cash_card_paid = ex.optString("cash_card_paid");
      discount_code_money = ex.optString("discount_code_money");

      moneyPaid = ex.optString("money_paid");
      orderSn = ex.optString("order_sn");
      orderStatus = ex.optInt("order_status");
      paid = ex.optString("paid");
      goodsAmount = ex.optString("goods_amount");
      redEnvelope = ex.optString("red_envelope");
      giftCard = ex.optString("gift_card");
      shippingFee = ex.optString("shipping_fee");
      promotion = ex.optString("promotion");
      balance = ex.optString("balance");
      type = ex.optInt("type");
      return_apply = ex.optString("return_apply");
      consignee = ex.optString("consignee");
      newAddress = ex.optString("new_address");
      createTime = ex.optString("create_time");
      payTime = ex.optString("pay_time");
      shippingTime = ex.optString("shipping_time");
      confirmTime = ex.optString("confirm_time");
      doneTime = ex.optString("done_time");
      shipping_id = ex.optString("shipping_id");
      depot_sn = ex.optString("depot_sn");
      shipping_name = ex.optString("shipping_name");

      // The anonymous parser runs once per array element and appends a Goods built from it to the
      // list the helper supplies; the helper's return value becomes goods.
      goods = TGJson.parseJSONArray(ex.optJSONArray("goods"),
          new TGJson.JSONArrayParser<Goods>() {
            @Override public void parse(ArrayList<Goods> arrayList, Object item) {
              arrayList.add(new Goods((JSONObject) item));
            }
          });
    }
  }

  /**
   * Prints the money breakdown first and then the core fields. orderStatus and type appear without
   * quotes because they are ints. goods appears as the list's bracketed text, or as goods=null
   * when the object was built from null.
   */
  @Override public String toString() {
    return "Order{"
        + "id='"
        + id
        + '\''
        + ", discount_code_money='"
        + discount_code_money
        + '\''
        + ", bonus_money='"
        + bonus_money
        + '\''
        + ", order_recharge_money='"
        + order_recharge_money
        + '\''
        + ", cash_card_paid='"
        + cash_card_paid
        + '\''
        + ", ploy_rebate_money='"
        + ploy_rebate_money
        + '\''
        + ", free_goods_price='"
        + free_goods_price
        + '\''
        + ", moneyPaid='"
        + moneyPaid
        + '\''
        + ", orderSn='"
        + orderSn
        + '\''
        + ", orderStatus="
        + orderStatus
        + ", paid='"
        + paid
        + '\''
        + ", goodsAmount='"
        + goodsAmount
        + '\''
        + ", redEnvelope='"
        + redEnvelope
        + '\''
        + ", giftCard='"
        + giftCard
        + '\''
        + ", shippingFee='"
        + shippingFee
        + '\''
        + ", promotion='"
        + promotion
        + '\''
        + ", consignee='"
        + consignee
        + '\''
        + ", newAddress='"
        + newAddress
        + '\''
        + ", balance='"
        + balance
        + '\''
        + ", return_apply='"
        + return_apply
        + '\''
        + ", type="
        + type
        + ", createTime='"
        + createTime
        + '\''
        + ", payTime='"
        + payTime
        + '\''
        + ", shippingTime='"
        + shippingTime
        + '\''
        + ", confirmTime='"
        + confirmTime
        + '\''
        + ", doneTime='"
        + doneTime
        + '\''
        + ", goods="
        + goods
        + ", shipping_id='"
        + shipping_id
        + '\''
        + ", depot_sn='"
        + depot_sn
        + '\''
        + ", shipping_name='"
        + shipping_name
        + '\''
        + ", use_points='"
        + use_points
        + '\''
        + '}';
  }
}
