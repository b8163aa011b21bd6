package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Order-history and after-sale paths, over the orders that checkout made (Store.orders, each with "uid").
 * An order's "type" is its status: 1 to pay, 3 to ship, 8 to receive, 4 to review, 7 done, 6 cancelled, 5 return.
 */
public class OrderRoutes {

    static final String[] MONEY = {"money_paid", "paid", "goods_amount", "red_envelope", "gift_card", "shipping_fee",
            "promotion", "balance", "bonus_money", "discount_money", "vip_discount_money", "free_goods_price",
            "ploy_rebate_money", "cash_card_paid", "discount_code_money"};
    static final String[] TIMES = {"pay_time", "shipping_time", "confirm_time", "done_time"};

    static void register(ShopServer s) {
        s.route("v14/orders/list", c -> {
            if (c.user == null) {
                return ShopServer.reply(401, "请先登录", null);
            }
            int type = c.integer("type", 0);
            JSONArray all = new JSONArray();
            for (JSONObject o : mine(c)) {
                int t = o.optInt("type");
                if (type == 4 && t == 4) {
                    // "to review" lists the goods of the received orders, one row each
                    JSONArray goods = o.optJSONArray("goods");
                    for (int i = 0; goods != null && i < goods.length(); i++) {
                        all.put(new JSONObject(goods.getJSONObject(i).toString()).put("order_id", o.optString("id")));
                    }
                } else if (type != 4 && (type == 0 || t == type || (type == 3 && t == 8))) {
                    // "to receive" (3) holds the paid orders not yet received: waiting to ship (3) and shipped (8)
                    all.put(view(o));
                }
            }
            return ShopServer.ok(ShopServer.pageOf(all, c, 20));
        });
        s.route("v14/orders/detail", c -> {
            JSONObject o = order(c);
            if (o == null) {
                return c.user == null ? ShopServer.reply(401, "请先登录", null) : ShopServer.reply(1, "订单不存在", null);
            }
            JSONArray trace = trace(o);
            JSONObject bag = new JSONObject().put("act_type", "0").put("goods_list", new JSONArray());
            JSONArray goods = o.optJSONArray("goods");
            for (int i = 0; goods != null && i < goods.length(); i++) {
                JSONObject g = new JSONObject(goods.getJSONObject(i).toString());
                g.put("act_type", "0").put("goods_group_sn", groupSn(g)).put("depot_type", g.optString("depot_type", "0"))
                        .put("order_id", o.optString("id"));
                bag.getJSONArray("goods_list").put(g);
                bag.put("goods_img", bag.optString("goods_img", g.optString("goods_img")));
            }
            JSONObject data = new JSONObject().put("order", view(o)).put("orderGoods", new JSONArray().put(bag));
            data.put("express_info", trace.length() == 0 ? "暂无物流信息" : trace.getJSONObject(0));
            return ShopServer.ok(data);
        });
        s.route("v14/orders/cancel-order", c -> change(c, new int[]{1, 3}, 6, null, "订单已取消", "该订单不能取消"));
        s.route("v14/orders/confirm-order", c -> change(c, new int[]{8}, 4, "confirm_time", "已确认收货", "该订单不能确认收货"));
        s.route("v14/orders/del-order", c -> {
            JSONObject o = order(c);
            if (o == null) {
                return c.user == null ? ShopServer.reply(401, "请先登录", null) : ShopServer.reply(1, "订单不存在", null);
            }
            int t = o.optInt("type");
            if (t != 4 && t != 6 && t != 7 && !(t == 1 && expired(o))) {
                return ShopServer.reply(1, "该订单不能删除", null);
            }
            synchronized (c.store.orders) {
                for (int i = 0; i < c.store.orders.length(); i++) {
                    if (c.store.orders.opt(i) == o) {
                        c.store.orders.remove(i);
                        break;
                    }
                }
            }
            return ShopServer.reply(0, "订单已删除", null);
        });
        s.route("v14/orders/return-apply", c -> {
            JSONObject o = order(c);
            if (o == null) {
                return c.user == null ? ShopServer.reply(401, "请先登录", null) : ShopServer.reply(1, "订单不存在", null);
            }
            String reason = c.str("reason_content").trim();
            JSONObject line = null;
            JSONArray goods = o.optJSONArray("goods");
            for (int i = 0; goods != null && i < goods.length(); i++) {
                if (groupSn(goods.getJSONObject(i)).equals(c.str("goods_sn"))) {
                    line = goods.getJSONObject(i);
                }
            }
            int count = c.integer("goods_count", 0);
            if (!"1".equals(returnApply(o))) {
                return ShopServer.reply(1, "该订单不能申请退货", null);
            } else if (line == null || count < 1 || count > line.optInt("goods_count", 1)) {
                return ShopServer.reply(1, "退货商品或数量有误", null);
            } else if (reason.isEmpty()) {
                return ShopServer.reply(1, "退货原因不能为空", null);
            }
            o.put("type", 5);
            o.put("return", new JSONObject().put("status", "0").put("reason_content", reason)
                    .put("goods_sn", c.str("goods_sn")).put("goods_count", String.valueOf(count))
                    .put("reply1", "").put("reply2", "").put("create_time", now()));
            return ShopServer.reply(0, "退货申请已提交", null);
        });
        s.route("v14/orders/return-track", c -> {
            JSONObject o = order(c);
            if (o == null || o.optJSONObject("return") == null) {
                return c.user == null ? ShopServer.reply(401, "请先登录", null) : ShopServer.reply(1, "没有退货记录", null);
            }
            return ShopServer.ok(o.getJSONObject("return"));
        });
        s.route("v14/orders/express", c -> {
            if (c.user == null) {
                return ShopServer.reply(401, "请先登录", null);
            }
            JSONObject found = null;
            for (JSONObject o : mine(c)) {
                if (!c.str("express_num").isEmpty() && c.str("express_num").equals(o.optString("depot_sn"))
                        && c.str("id").equals(o.optString("shipping_id"))) {
                    found = o;
                }
            }
            // the courier's phone from data.json "expresses", by the order's shipping_id
            JSONObject company = found == null ? null : MallRoutes.byKey(c.store.data.getJSONArray("expresses"), "id", found.optString("shipping_id"));
            JSONObject express = new JSONObject().put("data", found == null ? new JSONArray() : trace(found))
                    .put("tel", company == null ? "" : company.optString("tel")).put("expTextName", found == null ? "" : found.optString("shipping_name"));
            JSONArray goods = found == null ? null : found.optJSONArray("goods");
            String img = goods == null || goods.length() == 0 ? "" : goods.getJSONObject(0).optString("goods_img");
            return ShopServer.ok(new JSONObject().put("express", express).put("express_img", img));
        });
    }

    /** The warehouse hands a paid order to the courier: it becomes "to receive" with a waybill. */
    public static void ship(JSONObject order) throws Exception {
        order.put("type", 8);
        order.put("shipping_id", "1");
        order.put("shipping_name", "顺丰速运");
        order.put("depot_sn", "SF" + order.optString("id"));
        order.put("shipping_time", now());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The user's orders, newest first. */
    static java.util.List<JSONObject> mine(Call c) {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        synchronized (c.store.orders) {
            for (int i = c.store.orders.length() - 1; i >= 0; i--) {
                JSONObject o = c.store.orders.optJSONObject(i);
                if (o != null && o.optLong("uid") == c.user.uid) {
                    out.add(o);
                }
            }
        }
        return out;
    }

    static JSONObject order(Call c) {
        if (c.user == null) {
            return null;
        }
        for (JSONObject o : mine(c)) {
            if (o.optString("id").equals(c.str("orderId"))) {
                return o;
            }
        }
        return null;
    }

    static JSONObject change(Call c, int[] from, int to, String timeKey, String ok, String refused) throws Exception {
        JSONObject o = order(c);
        if (o == null) {
            return c.user == null ? ShopServer.reply(401, "请先登录", null) : ShopServer.reply(1, "订单不存在", null);
        }
        for (int t : from) {
            if (o.optInt("type") == t) {
                o.put("type", to);
                if (timeKey != null) {
                    o.put(timeKey, now());
                }
                return ShopServer.reply(0, ok, null);
            }
        }
        return ShopServer.reply(1, refused, null);
    }

    /** An unpaid order whose three-hour payment window has passed. */
    static boolean expired(JSONObject o) {
        try {
            Date made = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(o.optString("create_time"));
            return System.currentTimeMillis() - made.getTime() > 3 * 60 * 60 * 1000L;
        } catch (Exception e) {
            return false;
        }
    }

    /** "1" while the received goods may still be returned (received or done, no return yet). */
    static String returnApply(JSONObject o) {
        int t = o.optInt("type");
        return (t == 4 || t == 7) && o.optJSONObject("return") == null ? "1" : "0";
    }

    static String groupSn(JSONObject goods) {
        return goods.optString("goods_group_sn", goods.optString("sn", goods.optString("goods_id")));
    }

    /** The courier's trace, newest first: shipped, then received. */
    static JSONArray trace(JSONObject o) throws Exception {
        JSONArray t = new JSONArray();
        if (!o.optString("confirm_time").isEmpty() && !"null".equals(o.optString("confirm_time"))) {
            t.put(new JSONObject().put("time", o.optString("confirm_time")).put("context", "已签收，签收人：" + o.optString("consignee")));
        }
        if (!o.optString("depot_sn").isEmpty() && !"null".equals(o.optString("depot_sn"))) {
            t.put(new JSONObject().put("time", o.optString("shipping_time")).put("context",
                    o.optString("shipping_name") + "已揽收，运单号 " + o.optString("depot_sn")));
        }
        return t;
    }

    /** The order as the app reads it: amounts it parses as numbers, "null" for times not reached. */
    static JSONObject view(JSONObject o) throws Exception {
        JSONObject v = new JSONObject(o.toString());
        v.remove("uid");
        v.remove("return");
        for (String k : MONEY) {
            if (v.optString(k).isEmpty()) {
                v.put(k, "0.00");
            }
        }
        for (String k : TIMES) {
            if (v.optString(k).isEmpty()) {
                v.put(k, "null");
            }
        }
        // each goods row carries its order's id, which the review screen posts
        JSONArray goods = v.optJSONArray("goods");
        for (int i = 0; goods != null && i < goods.length(); i++) {
            goods.getJSONObject(i).put("order_id", o.optString("id"));
        }
        if (v.optString("use_points").isEmpty()) {
            v.put("use_points", "0");
        }
        // the shop's own state, which the logistics screen reads: 5 once the goods were received
        v.put("order_status", "null".equals(v.optString("confirm_time")) ? v.optInt("type") : 5);
        v.put("return_apply", returnApply(o));
        return v;
    }
}
