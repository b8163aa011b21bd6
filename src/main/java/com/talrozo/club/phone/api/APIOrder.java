/*
 * Static request helpers for orders, the shopping bag, collections, checkout and payment lookups,
 * plus the ORDER_TYPE_* codes used to filter order lists. Each method builds a fresh TGParam, puts
 * its arguments as string fields, and posts params.encrypt() through HttpClient.getInstance() to a
 * path resolved by APIServer.getURL. The response reaches the caller only via the
 * ResponseCallback, and requestTAG is passed through unchanged. No state is kept between calls, so
 * the class needs no particular call order. Numeric arguments such as counts and address ids are
 * converted to decimal text first.
 */
package com.talrozo.club.phone.api;

import com.talrozo.club.phone.model.Order;
import com.talrozo.framework.core.network.HttpClient;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;

/**
 * 订单、购物袋及收藏相关接口
 */
public class APIOrder {

    /**
     * Filter codes that getOrderList sends as the type field, e.g. ORDER_TYPE_WAIT_RECEIVE goes as
     * "3". The values are not contiguous: no constant here has the value 2.
     */
    public static final int ORDER_TYPE_ALL = 0;

    public static final int ORDER_TYPE_WAIT_PAY = 1;

    public static final int ORDER_TYPE_WAIT_RECEIVE = 3;

    public static final int ORDER_TYPE_WAIT_APPRAISE = 4;

    public static final int ORDER_TYPE_RETURN = 5;

    public static final int ORDER_TYPE_CLOSE = 6;

    public static final int ORDER_TYPE_SUCCESS = 7;

    public static final int ORDER_TYPE_WAIT_RECEIVE_NOT = 8;

    /**
     * Paged order list, where type picks the filter and offset and limit set the window. For
     * example, getOrderList(ORDER_TYPE_ALL, 20, 10, ...) sends type "0", offset "20" and limit
     * "10".
     */
    public static void getOrderList(int type, int offset, int limit,
            String requestTAG, ResponseCallback callback) {
        TGParam params = new TGParam();

        params.put("type", String.valueOf(type));
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        HttpClient.getInstance().post(
                APIServer.getURL("v14/orders/list"), params.encrypt(),
                requestTAG, callback);
    }

    /**
     * @param id 获取订单详情
     **/
    public static void getOrderDetail(String id, String requestTAG,
            ResponseCallback callback) {

        TGParam params = new TGParam();
        // The id argument is sent under the key orderId, the same key used by the cancel, delete,
        // confirm, return-track and return-apply calls.
        params.put("orderId", id);

        TLog.i(params.toString());
        HttpClient.getInstance().post(
                APIServer.getURL("v14/orders/detail"),
                params.encrypt(), requestTAG, callback);
    }

    /**
     * @param 取消订单接口
     **/
    public static void getOrderCancel(String id, String requestTAG,
            ResponseCallback callback) {

        TGParam params = new TGParam();
        params.put("orderId", id);

        // The log line calls encrypt() separately from the post below, so the logged text and the
        // sent body come from two calls on the same params.
        TLog.i(params.encrypt().toString());
        HttpClient.getInstance().post(
                APIServer.getURL("v14/orders/cancel-order"),
                params.encrypt(), requestTAG, callback);
    }

    /**
     * @param 删除订单接口
     **/
    public static void getOrderDel(String id, String requestTAG,
            ResponseCallback callback) {

        TGParam params = new TGParam();
        params.put("orderId", id);

        TLog.i(params.encrypt().toString());
        HttpClient.getInstance().post(APIServer.getURL("v14/orders/del-order"),
                params.encrypt(), requestTAG, callback);
    }

    /**
     * @param 3.2 确认收货接口
     **/
    public static void getOrderReceivedGoods(String id, String requestTAG,
            ResponseCallback callback) {

        TGParam params = new TGParam();
        params.put("orderId", id);

        TLog.i(params.toString());
        HttpClient.getInstance().post(
                APIServer.getURL("v14/orders/confirm-order"),
                params.encrypt(), requestTAG, callback);
    }

    /**
     * @param 3.3 退货跟踪接口
     **/
    public static void getReturnGoods(String id, String requestTAG,
            ResponseCallback callback) {

        TGParam params = new TGParam();
        params.put("orderId", id);

        TLog.i(params.toString());
        HttpClient.getInstance().post(APIServer.getURL("v14/orders/return-track"),
                params.encrypt(), requestTAG, callback);
    }

    /**
     * @param 3.4 退货申请接口
     **/
    public static void getReturnGoodsReq(Order order, String goods_sn, String goods_count,
            String reason_content ,String requestTAG,
            ResponseCallback callback) {

        // order is dereferenced for its id and orderSn fields, so a null order throws
        // NullPointerException before any request is made.
        TGParam params = new TGParam();
        // The order comes from the Order object; goods_sn and goods_count name the one goods line returned.
        params.put("orderId", order.id);
        params.put("order_sn", order.orderSn);
        params.put("goods_sn", goods_sn);
        params.put("goods_count", goods_count);
        params.put("reason_content", reason_content);

        TLog.i(params.toString());
        HttpClient.getInstance().post(
                APIServer.getURL("v14/orders/return-apply"),
                params.encrypt(), requestTAG, callback);
    }

    /**
     * @param 4.1.购物袋列表接口
     **/
    public static void getShoppingBagList(String requestTAG,
            ResponseCallback callback) {

        TGParam params = new TGParam();

        // The log joins the URL and the encrypt() result with "?", but the request below posts
        // that value as the body rather than appending it to the URL.
        TLog.i(APIServer.getURL("v14/cart/list") + "?"
                + params.encrypt().toString());
        HttpClient.getInstance().post(
                APIServer.getURL("v14/cart/list"),
                params.encrypt(), requestTAG, callback);
    }

    /**
     * @param goods_id商品ID
     **/
    public static void addGoodsToShoppingBag(String goodsId, int num,
            String requestTAG, ResponseCallback callback) {

        TGParam params = new TGParam();
        // goodsId is sent as goods_id and num as text, e.g. num 2 sends "2"; the pair is also
        // logged at error level.
        params.put("goods_id", goodsId);
        params.put("num", String.valueOf(num));
        TLog.e("goodsIdNUMM----" + goodsId + "NUM" + num);
        HttpClient.getInstance().post(APIServer.getURL("v14/cart/add"),
                params.encrypt(), requestTAG, callback);
    }

    /*
    * @param goods_id:商品id
    * @param num:商品数量
    * @param checked:商品状态（1选中，0不选中）
    * @param requestTAG
    * @param callback
    */
    public static void checkedShoppingBagList(String goodsId,int num, String checked,
            String requestTAG, ResponseCallback callback) {

        TGParam params = new TGParam();

        // A per-item update sends goods_id, checked and num together, so the quantity travels with
        // the checked state, e.g. ("g1", 3, "1") sends num "3" and checked "1".
        params.put("goods_id", goodsId);
        params.put("checked", checked);
        params.put("num", String.valueOf(num));

        TLog.i(params.toString());
        HttpClient.getInstance().post(
                APIServer.getURL("v14/cart/select"),
                params.encrypt(), requestTAG, callback);
    }
/*
* 全部选中
* */

    public static void checkedAllShoppingBagList(String checked,
                                              String requestTAG, ResponseCallback callback) {

        TGParam params = new TGParam();

        // Only the checked flag is sent, so it applies to the whole bag without naming any goods.
        params.put("checked", checked);

        TLog.i(params.toString());
        HttpClient.getInstance().post(
                APIServer.getURL("v14/cart/selectall"),
                params.encrypt(), requestTAG, callback);
    }

    /**
     * @param 4.2.2删除购物袋商品接口
     * @param goods_id:商品id
     **/
    public static void delShoppingBagList(String goodsId, String requestTAG,
            ResponseCallback callback) {

        TGParam params = new TGParam();

        // Removal is keyed by goods_id alone; no quantity is sent.
        params.put("goods_id", goodsId);
        TLog.e(goodsId+"delShoppingBagList");
        TLog.i(params.toString());
        HttpClient.getInstance().post(
                APIServer.getURL("v14/cart/del"),
                params.encrypt(), requestTAG, callback);
    }

    /**
     * @param id:商品或者压片的ID
     * @param type:收藏的类型
     * @function 1. 添加收藏的接口
     **/
    public static void collectAddShoppingBagList(String type, String goodsId,
            String requestTAG, ResponseCallback callback) {

        TGParam params = new TGParam();
        // goodsId is sent under the key id, not goods_id as in the cart calls.
        // collectDelShoppingBagList sends the same id and type pair.
        params.put("id", goodsId);
        params.put("type", type);
        TLog.e("id" + goodsId);

        TLog.i(params.encrypt().toString());
        HttpClient.getInstance().post(
                APIServer.getURL("v14/members/add-collects"),
                params.encrypt(), requestTAG, callback);
    }

    /**
     * @param 5.1.2 显示收藏接口
     **/
    public static void collectShoppingBagList(String type, String requestTAG,
            ResponseCallback callback) {

        TGParam params = new TGParam();

        // Only type is sent, so the list is filtered by collection type alone.
        params.put("type", type);

        TLog.i(params.toString());
        HttpClient.getInstance().post(
                APIServer.getURL("v14/members/collects-list"),
                params.encrypt(), requestTAG, callback);
    }

    /**
     * @param id
     * @param type:收藏的类型
     * @param 5.1.3 取消收藏类别
     **/
    public static void collectDelShoppingBagList(String type, String goodsId,
            String requestTAG, ResponseCallback callback) {

        TGParam params = new TGParam();
        params.put("id", goodsId);
        params.put("type", type);

        TLog.i(params.encrypt().toString());
        HttpClient.getInstance().post(APIServer.getURL("v14/members/del-collects"),
                params.encrypt(), requestTAG, callback);
    }

    /**
     * @param goods_id：商品ID，is_buy:购买方式
     **/
    public static void createOrder(String goods_id, String is_buy,
            String requestTAG, ResponseCallback callback) {

        TGParam params = new TGParam();
        // commitOrder later sends the same goods_id and is_buy keys, to the submit path.
        params.put("goods_id", goods_id);
        params.put("is_buy", is_buy);

        HttpClient.getInstance().post(
                APIServer.getURL("v14/checkout/detail"),
                params.encrypt(), requestTAG, callback);
    }

    /**
     * @param username 姓名
     * @function1.检查身份证是否正确
     **/
    public static void checkOutIdCard(String username,String requestTAG, ResponseCallback callback) {
        TGParam params = new TGParam();
        // Only the username is sent, to the path held in APIServer.IDCARD_CHECK.
        params.put("username", username);
        HttpClient.getInstance().post(APIServer.getURL(APIServer.IDCARD_CHECK), params.encrypt(),
                requestTAG, callback);
    }

    /**
     * @param address_id : 地址ID，best_time：最好收货时间
     **/
    public static void commitOrder(long addressId, String bestTime, String memo,
            String cashCard, String useBalance, String redPackageId,
            String buyVip, String score,  String invoiceTitle,String  invoiceDetail,
            String carid,String goods_id,
            String is_buy,String overSeaCode,
            String requestTAG, ResponseCallback callback) {

        TGParam params = new TGParam();
        // The cash card, balance flag, red package id and card id are logged at error level before
        // the params are filled.
        TLog.e("cashCard"+cashCard+",useBalance"+useBalance+","+redPackageId+"cardId"+carid);

        // addressId is a long converted with String.valueOf, e.g. 1024L sends "1024"; the string
        // arguments are put as given.
        params.put("address_id", String.valueOf(addressId));
        params.put("best_time", bestTime);
        params.put("memo", memo);//备注
        params.put("cash_card", cashCard);//现金卡
        params.put("use_balance", useBalance);//是否使用余额
        params.put("red_package_id", redPackageId);//现金红包
        // The buyVip argument is sent under the key free_shipping_id.
        params.put("free_shipping_id", buyVip);//购买包邮卡
        params.put("score", score);//使用积分
        // source is fixed to "android" on every submit, and callers cannot change it.
        params.put("source", "android");
        // carid goes out as card_id, and overSeaCode goes out as tgcode further down.
        params.put("card_id", carid);
        params.put("goods_id", goods_id);
        params.put("is_buy", is_buy);
        params.put("invoice_title", invoiceTitle);
        params.put("invoice_detail", invoiceDetail);
        params.put("tgcode", overSeaCode);
        // The complete param set is logged at error level before posting.
        TLog.e(params.toString());
        HttpClient.getInstance().post(
                APIServer.getURL("v14/checkout/submit"),
                params.encrypt(), requestTAG, callback);
    }

    /**
     * @param orderId：订单id
     **/
    public static void seeAppraise(String orderId, String goods_id, String requestTAG,
            ResponseCallback callback) {

        TGParam params = new TGParam();

        // The review lookup sends both orderId and goods_id.
        params.put("orderId", orderId);
        params.put("goods_id", goods_id);
        HttpClient.getInstance().post(
                APIServer.getURL("v14/goods/view-comment"),
                params.encrypt(), requestTAG, callback);
    }

    /**
     * @param 3.1 续费会员接口
     **/
    public static void renewVip(String requestTAG, ResponseCallback callback) {

        TGParam params = new TGParam();

        HttpClient.getInstance().post(APIServer.getURL("v14/members/renew-vip"),
                params.encrypt(), requestTAG, callback);
    }
    /** 2.1 客户服务接口
    */
    public static void exclusiveService(String requestTAG,
                                     ResponseCallback callback) {

        TGParam params = new TGParam();

        HttpClient.getInstance().post(APIServer.getURL("v14/members/service"),
                params.encrypt(), requestTAG, callback);
    }
    /**
     * @param 评价商品
     **/

    public static void evaluateGoods(String requestTAG,String orderId,String goods_info,
            ResponseCallback callback) {

        TGParam params = new TGParam();
        // goods_info is sent as a single string field in whatever format the caller built.
        params.put("orderId", orderId);
        params.put("goods_info", goods_info);
        HttpClient.getInstance().post(APIServer.getURL("v14/orders/new-save-comment"),
                params.encrypt(), requestTAG, callback);
    }

    /**
     * @param  goodsId:商品ID
     **/
    public static void overseasCreateOrder(String requestTAG,String goodsId,String count,
                                     ResponseCallback callback) {

        TGParam params = new TGParam();
        // count is put as given and also logged at error level.
        params.put("goods_id", goodsId);
        params.put("count", count);
        TLog.e("count" + count);
        HttpClient.getInstance().post(APIServer.getURL("v14/checkout/overseas"),
                params.encrypt(), requestTAG, callback);
    }

    /**
     * @param  order_sn:订单号
     **/
    public static void receiveRedPage(String order_sn,String requestTAG,
                                           ResponseCallback callback) {

        TGParam params = new TGParam();
        params.put("order_sn", order_sn);
        HttpClient.getInstance().post(APIServer.getURL("v14/checkout/overseas"),
                params.encrypt(), requestTAG, callback);
    }

    /**
     * @param
     * goods_id：商品ID
     * overseas_count：购买大贸商品数量
     * address_id：地址ID
     * best_time：最好收货时间
     **/
    public static void overseasCommitOrder(String goodsId,String overseasCount,long addressId, String bestTime, String memo,
                                    String cashCard, String useBalance,
                                     String invoiceTitle,String  invoiceDetail,
                                    String requestTAG, String carid,ResponseCallback callback) {

        // Unlike commitOrder, this submit sends overseas_count and no source, score, red package,
        // is_buy or tgcode fields. requestTAG sits before carid in the parameter list.
        TGParam params = new TGParam();
        params.put("goods_id", goodsId);
        params.put("overseas_count", overseasCount);
        params.put("address_id", String.valueOf(addressId));
        params.put("best_time", bestTime);
        params.put("memo", memo);
        params.put("card_id", carid);
        params.put("cash_card", cashCard);
        params.put("use_balance", useBalance);
        params.put("invoice_title", invoiceTitle);
        params.put("invoice_detail", invoiceDetail);

        HttpClient.getInstance().post(
                APIServer.getURL("v14/checkout/overseas-submit"),
                params.encrypt(), requestTAG, callback);
    }


    /**
     * @param address_id:地址id
     **/
    public static void obtainPostage(long addressId, String requestTAG, ResponseCallback callback) {
        TGParam params = new TGParam();
        // addressId is a long converted to text, e.g. 7L sends "7".
        params.put("address_id", String.valueOf(addressId));
        HttpClient.getInstance().post(APIServer.getURL(APIServer.OBTAIN_POSTAGE), params.encrypt(), requestTAG, callback);
    }

    /**
     * @param order_sn:订单号
     **/
    public static void getOrderMoney(String orderSn, String requestTAG, ResponseCallback callback) {
        TGParam params = new TGParam();
        // The orderSn argument is sent under the key order_sn.
        params.put("order_sn", orderSn);
        HttpClient.getInstance().post(APIServer.getURL("v14/checkout/get-money"), params.encrypt(), requestTAG, callback);
    }

    /**
     * No fields are sent. It differs from getPayOrderRedPackage, which posts to
     * GET_PAY_VIP_REDPACKAGE_1 with an order_sn.
     */
    public static void getPayVipRedPackage(String requestTAG, ResponseCallback callback) {
        TGParam params = new TGParam();
        HttpClient.getInstance().post(APIServer.getURL(APIServer.GET_PAY_VIP_REDPACKAGE_2), params.encrypt(), requestTAG, callback);
    }

    /**
     * @param order_sn:订单号
     **/
    public static void getPayOrderRedPackage(String order_sn, String requestTAG, ResponseCallback callback) {
        TGParam params = new TGParam();
        params.put("order_sn", order_sn);
        HttpClient.getInstance().post(APIServer.getURL(APIServer.GET_PAY_VIP_REDPACKAGE_1), params.encrypt(), requestTAG, callback);
    }

    /** @param tgcode:编号
     * @param hwmoney：大贸商品金额
     * @function1.检查编号和多少钱
     **/
    public static void getCodeMoney(String tgcode,String hwmoney,String requestTAG, ResponseCallback callback) {
        TGParam params = new TGParam();
        // Both tgcode and hwmoney are sent exactly as given, as strings.
        params.put("tgcode", tgcode);
        params.put("hwmoney",hwmoney);
        HttpClient.getInstance().post(APIServer.getURL(APIServer.GET_OVERSEE_MONEY), params.encrypt(),
                requestTAG, callback);
    }

    //商品评价前进行有没有标签
    public static void getAppriseTag(String requestTAG, ResponseCallback callback) {
        TGParam params = new TGParam();
        // No fields are sent; the path comes from APIServer.APPRAISE_TAG.
        HttpClient.getInstance().post(APIServer.getURL(APIServer.APPRAISE_TAG), params.encrypt(), requestTAG, callback);
    }

    /*
    用户可根据主文章点赞
    */
    public static void setAticleZan(String article_id, String requestTAG, ResponseCallback callback) {
        TGParam params = new TGParam();
        // Only article_id is sent, under the same key that APIGoods.getActicle uses.
        params.put("article_id", article_id);
        HttpClient.getInstance().post(APIServer.getURL(APIServer.SET_ATICLE_ZAN), params.encrypt(), requestTAG, callback);
    }



}
