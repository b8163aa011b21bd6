/*
 * Holds the checkout preview used while an order is being created: delivery address, cart goods,
 * gift cards, red packets, member cards, money totals, shipping fee, usable points and the red
 * packet chosen by default. Each list is built by TGJson.parseJSONArray with an anonymous parser
 * that wraps every array element in its model class. Scalar values are copied with optString, with
 * "0" defaults for shippingFee and points.
 */
package com.talrozo.club.phone.model;

import com.talrozo.club.phone.utils.TGJson;

import java.util.ArrayList;

import org.json.JSONObject;

public class OrderGreate {

  public Address defAddress;//(Address, optional)  地址信息
  public String carrier_type;//carrier_type (string, optional)   传这个字段就可以
  public ArrayList<GoodsBag> orderGoodsArrayList;//(Array[GoodsSKU], optional) 订单商品SKU
  public String discountMoney;//(float, optional)  享受优惠金额
  public boolean vipEndTime;//是否是VIP
  public ArrayList<GiftCard> giftCardArrayList;//(Array[GiftCard], optional)  礼品卡列表
  public String money;//(float, optional)  商品总金额
  public ArrayList<RedPacket> redPacketArrayList;//(Object, optional)  红包列表
  public ArrayList<ExemptPostal> exemptPostalArrayList;//(Array[MemberCard], optional)  会员卡列表
  public String shippingFee;//(float, optional)  运费金额
  public String points;//(integer, optional)  可用积分 ,
  public String goodsAmountMoney;//(float, optional)  商品总金额
  public String reduceMoney;//(float, optional)  免邮金额
  public String freeMessages;//(string, optional)  免邮提示信息
  public String haveSea = "";//(string, optional)  是否含有海淘商品

  public String hwmoney = "";
  public String hwyouhui = "";
  public String jpyh_money;
  //增加默认选中的红包数据
  public String redPacketId = "";//默认红包id
  public String redPacketMoney = "";//默认红包金额

  /**
   * Leaves the address, every list and the amount strings null; only the fields initialized to ""
   * start non-null.
   */
  public OrderGreate() {

  }

  public OrderGreate(JSONObject ex) {
    if (ex != null) {
      // An Address is built even when the address key is absent or not an object, in which case
      // Address receives null.
      defAddress = new Address(ex.optJSONObject("address"));
      carrier_type = ex.optString("carrier_type");
      orderGoodsArrayList = TGJson.parseJSONArray(ex.optJSONArray("cart_goods"),
          new TGJson.JSONArrayParser<GoodsBag>() {
            @Override public void parse(ArrayList<GoodsBag> arrayList, Object item) {
              arrayList.add(new GoodsBag((JSONObject) item));
            }
          });
      discountMoney = ex.optString("discount_money");
      // optBoolean yields false when vipEndTime is missing.
      vipEndTime = ex.optBoolean("vipEndTime");
      giftCardArrayList = TGJson.parseJSONArray(ex.optJSONArray("gift_card"),
          new TGJson.JSONArrayParser<GiftCard>() {
            @Override public void parse(ArrayList<GiftCard> arrayList, Object item) {
              arrayList.add(new GiftCard((JSONObject) item));
            }
          });
      money = ex.optString("money");
      redPacketArrayList = TGJson.parseJSONArray(ex.optJSONArray("red_envelope"),
          new TGJson.JSONArrayParser<RedPacket>() {
            @Override public void parse(ArrayList<RedPacket> arrayList, Object item) {
              arrayList.add(new RedPacket((JSONObject) item));
            }
          });
      exemptPostalArrayList = TGJson.parseJSONArray(ex.optJSONArray("membersCards"),
          new TGJson.JSONArrayParser<ExemptPostal>() {
            @Override public void parse(ArrayList<ExemptPostal> arrayList, Object item) {
              arrayList.add(new ExemptPostal((JSONObject) item));
            }
          });
      // Unlike the other amounts, a missing shippingFee or points becomes "0" rather than an empty
      // string, so these two still parse as numbers when absent.
      shippingFee = ex.optString("shippingFee", "0");
      points = ex.optString("points", "0");
      // The JSON key is spelled goodsAmountmoney with a lowercase m; the string here must match
      // that spelling.
      goodsAmountMoney = ex.optString("goodsAmountmoney");
      reduceMoney = ex.optString("reduceMoney");
      freeMessages = ex.optString("freeMessages");
      haveSea = ex.optString("have_sea");

      hwmoney = ex.optString("hwmoney");
      hwyouhui = ex.optString("hwyouhui");
      jpyh_money = ex.optString("jpyh_money");

      // When use_red_envelope is absent or not an object, redPacketId and redPacketMoney keep
      // their "" values; otherwise its id and money are read. Example:
      // {"use_red_envelope":{"id":"9","money":"5.00"}} gives redPacketId "9" and redPacketMoney
      // "5.00".
      if (ex.optJSONObject("use_red_envelope") != null) {
        redPacketId = ex.optJSONObject("use_red_envelope").optString("id");
        redPacketMoney = ex.optJSONObject("use_red_envelope").optString("money");
      }
    }
  }
}
