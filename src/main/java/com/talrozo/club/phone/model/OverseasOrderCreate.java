package com.talrozo.club.phone.model;

import org.json.JSONObject;

public class OverseasOrderCreate {

  /**
   * 返回{
   *   "address":{
   *     "id": "7",
   *     "address_type": "0",
   *     "address_code": "",
   *     "country": "1",
   *     "province": "17",
   *     "city": "930",
   *     "town": "0",
   *     "country_name": "中国",
   *     "province_name": "北京市",
   *     "city_name": "北京市",
   *     "town_name": ""
   *   },
   *   "cart": {
   *     "money": "9999.00",
   *     "gBuyNum": "1"
   *   },
   *   "goods": {
   *     "id": "200",
   *     "goods_id": "16",
   *     "goods_sn": "sp200",
   *     "goods_number": "1",
   *     "deleted": "0",
   *     "sku_id": "200",
   *     "goods_price": "9999.00",
   *     "color": "11",
   *     "color_name": "金色"
   *   },
   *   "member": {
   *     "money": "0.00",
   *     "useMoney": "20"
   *   },
   *   "bestTime": "0",
   *   "cashCard": [
   *   ],
   *   "shipping_id": "7",
   *   "shipping_name": "普通快递"
   * }
   */

  public Address address;
  public String money = "";
  public String gBuyNum = "";
  public String shippingName = "";
  public Goods goods;
  public String shippingId = "";
  public String bestTime = "";//好的送货时间(0 早上,1 中午，2晚上)

  public String balanceMoney = "";//用户余额
  public String useMoney = "";//余额抵现

  public String amount = "";
  public String balabce = "";
  public String cardNo = "";
  public String cardPwd = "";
  public String createTime = "";
  public String createUser = "";
  public String expirationTime = "";
  public String id = "";
  public String lastUsedTime = "";
  public String memberId = "";
  public String status = "";
  public String verifyTime = "";
  public String verifyUser = "";

  public OverseasOrderCreate() {

  }

  /**
   * cart and member are dereferenced without null checks, so a response missing either throws
   * NullPointerException. address and goods are always constructed even when absent.
   */
  public OverseasOrderCreate(JSONObject ex) {
    if (ex != null) {
      address = new Address(ex.optJSONObject("address"));
      money = ex.optJSONObject("cart").optString("money");
      gBuyNum = ex.optJSONObject("cart").optString("gBuyNum");
      bestTime = ex.optString("bestTime");
      shippingId = ex.optString("shipping_id");
      shippingName = ex.optString("shipping_name");
      goods = new Goods(ex.optJSONObject("goods"));
      balanceMoney = ex.optJSONObject("member").optString("money");
      useMoney = ex.optJSONObject("member").optString("useMoney");
      // The result is discarded, so nothing from cashCard is stored. The card fields declared
      // above are never set by this constructor.
      ex.optJSONObject("cashCard");
    }
  }
}
