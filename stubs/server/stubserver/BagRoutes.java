/*
 * Registers the bag, checkout, payment, red-packet and review paths. All state lives in the shared
 * Store: each user's cart, addresses and idCards, plus orders, usedPackets, rewarded and comments.
 * Paths that need a user answer 401 through member. submit builds an order from the ticked bag
 * items, newOrder stores it as type 1 (to pay), and paid turns it into type 3 and adds a year of
 * membership when it bought or renewed one. paid is called by submit when nothing is left to pay,
 * or by the notify path. No money moves anywhere; every path only reads and changes the Store.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Bag, checkout, payment and review paths. A bag item in Store.User.cart is {goods_id, num, checked};
 * an order made by checkout/submit goes to Store.orders with "uid" and "type" 1 (to pay), 3 (to ship) once paid.
 */
class BagRoutes {

    static final double VIP_PRICE = 150;
    static final double VIP_RATE = 0.95;
    static final double FREE_FROM = 199;
    static final String SHIPPING = "8.50";

    static void register(ShopServer s) {
        s.route("v14/cart/list", c -> member(c) != null ? member(c) : ShopServer.ok(bag(c)));
        s.route("v14/cart/add", c -> {
            if (c.user == null) return member(c);
            JSONObject g = c.store.goods(c.str("goods_id"));
            int num = c.integer("num", 1);
            if (g == null) return ShopServer.reply(1, "商品不存在", null);
            JSONObject item = item(c, g.optString("id"));
            int total = (item == null ? 0 : item.optInt("num")) + num;
            if (num < 1 || total > g.optInt("stock")) return ShopServer.reply(1, "库存不足", null);
            if (item == null) {
                c.user.cart.put(new JSONObject().put("goods_id", g.optString("id")).put("num", total).put("checked", "1"));
            } else {
                item.put("num", total);
            }
            return ShopServer.reply(0, "已加入购物袋", null);
        });
        s.route("v14/cart/select", c -> {
            if (c.user == null) return member(c);
            JSONObject item = item(c, c.str("goods_id"));
            if (item == null) return ShopServer.reply(1, "购物袋中没有该商品", null);
            int num = c.integer("num", item.optInt("num"));
            if (num < 1) return ShopServer.reply(1, "数量不正确", null);
            item.put("num", num).put("checked", "1".equals(c.str("checked")) ? "1" : "0");
            return ShopServer.ok(null);
        });
        s.route("v14/cart/selectall", c -> {
            if (c.user == null) return member(c);
            for (int i = 0; i < c.user.cart.length(); i++) {
                c.user.cart.optJSONObject(i).put("checked", "1".equals(c.str("checked")) ? "1" : "0");
            }
            return ShopServer.ok(null);
        });
        s.route("v14/cart/del", c -> {
            if (c.user == null) return member(c);
            Set<String> ids = ids(c.str("goods_id"));
            if (ids.isEmpty()) return ShopServer.reply(1, "请选择要删除的商品", null);
            for (int i = c.user.cart.length() - 1; i >= 0; i--) {
                if (ids.contains(c.user.cart.optJSONObject(i).optString("goods_id"))) c.user.cart.remove(i);
            }
            return ShopServer.reply(0, "删除成功", null);
        });
        s.route("v14/cart/is-empty", c -> {
            if (c.user == null) return member(c);
            return ticked(c, "0").length() == 0 ? ShopServer.reply(1, "购物袋中没有选中的商品", null) : ShopServer.ok(null);
        });
        s.route("v14/checkout/detail", c -> {
            if (c.user == null) return member(c);
            JSONArray items = ticked(c, c.str("goods_id"));
            if (items.length() == 0) return ShopServer.reply(1, "购物袋中没有选中的商品", null);
            boolean vip = vip(c);
            JSONArray list = new JSONArray();
            double amount = 0, sea = 0;
            for (int i = 0; i < items.length(); i++) {
                JSONObject it = items.optJSONObject(i);
                JSONObject g = c.store.goods(it.optString("goods_id"));
                String price = price(g, vip);
                amount += Double.parseDouble(price) * it.optInt("num");
                if (!"0".equals(g.optString("depot_type"))) sea += Double.parseDouble(price) * it.optInt("num");
                list.put(new JSONObject().put("goods_id", g.optString("id")).put("name", g.optString("name"))
                        .put("price", price).put("rebate_price", price).put("goods_img", g.optString("goods_img"))
                        .put("main_img", g.optString("main_img")).put("goods_count", it.optInt("num"))
                        .put("ploy_type", newPerson(c, g.optString("id")) ? "9" : "0").put("end_time", "")
                        .put("left", g.optString("stock")).put("depot_type", g.optString("depot_type")).put("freeMoney", "0"));
            }
            JSONObject d = new JSONObject();
            d.put("address", defaultAddress(c));
            d.put("carrier_type", "1");
            d.put("cart_goods", new JSONArray().put(new JSONObject().put("act_name", "").put("act_description", "").put("goods_list", list)));
            d.put("discount_money", "0.00");
            d.put("money", c.user.profile.optString("money", "0.00"));
            JSONArray packets = new JSONArray();
            // A user's single 5-yuan red packet has the id "r"+uid. It is listed only until submit
            // records that id in usedPackets. The computeIfAbsent here also guarantees that the
            // get on the free-shipping check below finds a set.
            if (!c.store.usedPackets.computeIfAbsent(c.user.uid, k -> new HashSet<>()).contains("r" + c.user.uid)) {
                packets.put(new JSONObject().put("id", "r" + c.user.uid).put("money", "5.00").put("expire_time", "2030-12-31")
                        .put("show", "5元红包").put("type", "1").put("minimum_charge", "50"));
            }
            d.put("red_envelope", packets);
            // the member's yearly free-shipping card, until an order uses it
            JSONArray freeCards = new JSONArray();
            if (!c.store.usedPackets.get(c.user.uid).contains("m" + c.user.uid)) {
                freeCards.put(new JSONObject().put("id", "m" + c.user.uid).put("type", "1").put("member_id", String.valueOf(c.user.uid))
                        .put("memo", "全场免邮一次").put("end_time", new SimpleDateFormat("yyyy").format(new Date()) + "-12-31 23:59:59"));
            }
            d.put("membersCards", freeCards);
            d.put("shippingFee", shipping(amount));
            d.put("points", "0");
            d.put("goodsAmountmoney", money(amount));
            d.put("freeMessages", "满" + (int) FREE_FROM + "元包邮");
            d.put("have_sea", sea > 0 ? "1" : "0");
            d.put("hwmoney", money(sea));
            d.put("jpyh_money", "0");
            d.put("gift_card", new JSONArray());
            d.put("reduceMoney", "0");
            d.put("hwyouhui", "0");
            return ShopServer.ok(d);
        });
        s.route("v14/checkout/postage", c -> {
            if (c.user == null) return member(c);
            if (address(c, c.number("address_id")) == null) return ShopServer.reply(1, "收货地址不存在", null);
            JSONObject body = ShopServer.ok(null);
            body.put("shippingFee", shipping(total(c, ticked(c, "0"), vip(c))));
            return body;
        });
        s.route("v14/checkout/overseas-money", c -> {
            if (c.user == null) return member(c);
            Double off = offCode(c);
            if (off == null) return ShopServer.reply(1, "特购码无效", null);
            return ShopServer.ok(new JSONObject().put("money", money(parse(c.str("hwmoney")) * off)));
        });
        s.route("v14/idcard/check", c -> {
            if (c.user == null) return member(c);
            JSONArray cards = new JSONArray();
            for (int i = 0; i < c.user.idCards.length(); i++) {
                if (c.str("username").equals(c.user.idCards.optJSONObject(i).optString("name"))) cards.put(c.user.idCards.optJSONObject(i));
            }
            JSONObject body = ShopServer.ok(cards.length() == 0 ? "" : cards.toString());
            body.put("status", String.valueOf(Math.min(cards.length(), 2)));
            return body;
        });
        s.route("v14/checkout/submit", BagRoutes::submit);
        s.route("v14/checkout/get-money", c -> {
            if (c.user == null) return member(c);
            JSONObject o = order(c, c.str("order_sn"));
            if (o == null) return ShopServer.reply(1, "订单不存在", null);
            String amount = o.optString("money_paid");
            // The sign is the lowercase 32-digit MD5 hex of "key=…&sn=…&amount=…&uid=…", with the
            // key from signKey. Because amount is money_paid, a paid order signs "0.00".
            String sign = md5("key=" + signKey() + "&sn=" + o.optString("order_sn") + "&amount=" + amount + "&uid=" + c.user.uid);
            return ShopServer.ok(new JSONObject().put("amount", amount).put("sign", sign));
        });
        // Red packets given after paying: red-msg for any paid order (10 yuan from 99 yuan), vip-red-package
        // for an order that bought the membership, pay-red-package for a paid renewal; each only once.
        s.route("v14/checkout/red-msg", c -> reward(c, "msg", o -> o.optDouble("paid") >= 99 ? 10 : 0));
        s.route("v14/checkout/vip-red-package", c -> reward(c, "vip", o -> "1".equals(o.optString("is_buy")) ? 20 : 0));
        s.route("v14/checkout/pay-red-package", c -> {
            if (c.user == null) return member(c);
            JSONObject last = null;
            for (int i = 0; i < c.store.orders.length(); i++) {
                JSONObject o = c.store.orders.optJSONObject(i);
                if (o.optLong("uid") == c.user.uid && "1".equals(o.optString("is_renew")) && o.optInt("type") != 1) last = o;
            }
            int red = last != null && c.store.rewarded.add(last.optString("order_sn") + "/renew") ? 30 : 0;
            return ShopServer.ok(new JSONObject().put("red_money", String.valueOf(red)));
        });
        s.route("v14/members/renew-vip", c -> {
            if (c.user == null) return member(c);
            JSONObject o = newOrder(c, new JSONArray(), VIP_PRICE, 0);
            o.put("is_renew", "1");
            return ShopServer.ok(new JSONObject().put("order_sn", o.optString("order_sn")).put("money", o.optString("money_paid")).put("id", o.optString("id")));
        });
        s.route("v14/orders/comment-tag", c -> ShopServer.ok(c.store.data.getJSONArray("reviewTags")));
        s.route("v14/orders/new-save-comment", BagRoutes::saveComment);
        s.route("v14/goods/view-comment", c -> {
            if (c.user == null) return member(c);
            JSONObject cm = c.store.comments.get(c.str("orderId") + "/" + c.str("goods_id"));
            if (cm == null) return ShopServer.reply(1, "还没有评价", new JSONArray());
            JSONObject g = c.store.goods(c.str("goods_id"));
            return ShopServer.ok(new JSONArray().put(new JSONObject().put("name", g == null ? "" : g.optString("name"))
                    .put("goods_img", g == null ? "" : g.optString("goods_img")).put("color", g == null ? "" : g.optString("subtitle"))
                    .put("memberComment", cm)));
        });
        s.page("page/bag/", (rest, q) -> "<html><head><meta charset=\"utf-8\"><title>购物袋使用说明</title></head><body>"
                + "<h3>购物袋使用说明</h3><p>勾选要结算的商品后点击结算；满" + (int) FREE_FROM + "元包邮，不满收运费" + SHIPPING
                + "元。</p><p>加入金牌会员（" + (int) VIP_PRICE + "元）即享会员价，并可选一件新手价商品。</p></body></html>");
        // The WeChat unified order: the app posts WeChat's XML; the order number also rides in the query.
        s.page("v14/pay/unifiedorder", (rest, q) -> {
            // WeChat Pay's unified order checks the posted sign and issues its own prepay id. Here
            // the posted XML is never read: the answer depends only on out_trade_no in the query,
            // and prepay_id is "wx" plus the order number while the order is still type 1.
            JSONObject o = null;
            for (int i = 0; i < s.store.orders.length(); i++) {
                if (s.store.orders.optJSONObject(i).optString("order_sn").equals(q.get("out_trade_no"))) o = s.store.orders.optJSONObject(i);
            }
            boolean ok = o != null && o.optInt("type") == 1;
            return "<xml><return_code>SUCCESS</return_code><result_code>" + (ok ? "SUCCESS" : "FAIL") + "</result_code>"
                    + (ok ? "<prepay_id>wx" + o.optString("order_sn") + "</prepay_id>" : "<err_code_des>ORDERPAID</err_code_des>") + "</xml>";
        });
        // The payment provider's notice that an order was paid (sent by the payment stand-ins when a test set them paid).
        s.page("v14/pay/notify", (rest, q) -> {
            synchronized (s.store) {
                for (int i = 0; i < s.store.orders.length(); i++) {
                    JSONObject o = s.store.orders.optJSONObject(i);
                    if (o.optString("order_sn").equals(q.get("out_trade_no")) && o.optInt("type") == 1) {
                        paid(s.store, o);
                        return "success";
                    }
                }
            }
            return "fail";
        });
    }

    static JSONObject member(Call c) throws Exception {
        return c.user == null ? ShopServer.reply(401, "请先登录", null) : null;
    }

    static JSONObject bag(Call c) throws Exception {
        boolean vip = c.user.profile.optInt("status") == 1;
        JSONArray list = new JSONArray();
        double all = 0, free = 0;
        int units = 0;
        for (int i = 0; i < c.user.cart.length(); i++) {
            JSONObject it = c.user.cart.optJSONObject(i);
            units += it.optInt("num");
            JSONObject g = c.store.goods(it.optString("goods_id"));
            boolean on = "1".equals(it.optString("checked"));
            if (on) {
                all += parse(g.optString("shop_price")) * it.optInt("num");
                if (vip) free += parse(g.optString("shop_price")) * (1 - VIP_RATE) * it.optInt("num");
            }
            list.put(new JSONObject().put("goods_id", g.optString("id")).put("name", g.optString("name"))
                    .put("main_img", g.optString("main_img")).put("goods_img", g.optString("goods_img"))
                    .put("price", price(g, vip)).put("vprice", g.optString("v_price")).put("goods_count", String.valueOf(it.optInt("num")))
                    .put("reserves", g.optString("stock")).put("next_num", "").put("next_msg", "").put("is_line", "0")
                    .put("ploy_type", newPerson(c, g.optString("id")) ? "9" : "0").put("end_time", "").put("left", g.optString("stock"))
                    .put("act_name", "").put("depot_type", g.optString("depot_type")).put("orderCheck", on ? "1" : "0").put("editCheck", "0"));
        }
        JSONObject d = new JSONObject();
        JSONArray groups = new JSONArray();
        if (list.length() > 0) {
            groups.put(new JSONObject().put("act_name", "").put("act_description", "").put("goods_list", list).put("goods_count", units));
        }
        double pay = all - free;
        d.put("list", groups);
        d.put("all_money", money(all));
        d.put("free_money", money(free));
        d.put("free_shipping_money", (int) FREE_FROM);
        d.put("pd_money", pay > 0 && pay < FREE_FROM ? money(FREE_FROM - pay) : "0");
        d.put("pd_money1", pay > 0 && pay < FREE_FROM ? money(FREE_FROM - pay) : "0");
        d.put("buying_money", money(VIP_PRICE));
        d.put("instruction", c.server.base() + "page/bag/instruction");
        d.put("single", "");
        return d;
    }

    static JSONObject submit(Call c) throws Exception {
        if (c.user == null) return member(c);
        JSONArray items = ticked(c, c.str("goods_id"));
        if (items.length() == 0) return ShopServer.reply(103, "购物袋中没有选中的商品", null);
        JSONObject addr = address(c, c.number("address_id"));
        if (addr == null) return ShopServer.reply(1, "请选择收货地址", null);
        boolean vip = vip(c);
        boolean sea = false;
        JSONArray goods = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject it = items.optJSONObject(i);
            JSONObject g = c.store.goods(it.optString("goods_id"));
            if (it.optInt("num") > g.optInt("stock")) return ShopServer.reply(1, g.optString("name") + " 库存不足", null);
            sea |= !"0".equals(g.optString("depot_type"));
            goods.put(new JSONObject().put("goods_id", g.optString("id")).put("name", g.optString("name")).put("goods_img", g.optString("goods_img"))
                    .put("main_img", g.optString("main_img")).put("goods_count", it.optInt("num")).put("shop_price", price(g, vip))
                    .put("rebate_price", price(g, vip)).put("depot_type", g.optString("depot_type")));
        }
        String cardId = c.str("card_id");
        if (sea && !hasCard(c, cardId, addr.optString("consignee"))) return ShopServer.reply(1, "请添加收货人的身份证", null);
        double amount = total(c, items, vip);
        double red = 0;
        String redId = c.str("red_package_id");
        Set<String> used = c.store.usedPackets.computeIfAbsent(c.user.uid, k -> new HashSet<>());
        if (redId.equals("r" + c.user.uid) && !used.contains(redId) && amount >= 50) {
            red = 5;
            used.add(redId);
        }
        Double off = offCode(c);
        double code = off == null ? 0 : Math.round(sea(c, items) * off * 100) / 100.0;
        double goodsPay = amount - red - code;
        String shippingFee = shipping(amount);
        if (c.str("free_shipping_id").equals("m" + c.user.uid) && used.add("m" + c.user.uid)) shippingFee = "0.00";
        // Worked example: a member with 200.00 of goods and the red packet gets goodsPay 195,
        // times 0.95 gives 185.25. Shipping is 0.00 because shipping() looks at the pre-discount
        // amount of 200, which is at least 199. So pay is 185.25 before the gift card and the
        // balance.
        double pay = Math.max(goodsPay, 0) * (vip ? VIP_RATE : 1) + parse(shippingFee)
                + ("1".equals(c.str("is_buy")) && c.user.profile.optInt("status") != 1 ? VIP_PRICE : 0);
        // The gift card (cash_card: its number) pays first, the balance what is left.
        double card = MemberRoutes.useGiftCard(c.store, c.user.uid, c.str("cash_card"), pay);
        pay -= card;
        double balance = 0;
        if ("1".equals(c.str("use_balance"))) {
            balance = Math.min(parse(c.user.profile.optString("money", "0")), pay);
            c.user.profile.put("money", money(parse(c.user.profile.optString("money", "0")) - balance));
            pay -= balance;
        }
        JSONObject o = newOrder(c, goods, pay, amount);
        o.put("is_buy", vip && c.user.profile.optInt("status") != 1 ? "1" : "0").put("red_envelope", money(red)).put("balance", money(balance)).put("cash_card_paid", money(card))
                // the order screens read the red packet also as bonus_money and the gift card also as gift_card
                .put("bonus_money", money(red)).put("gift_card", money(card))
                .put("discount_code_money", money(code)).put("vip_discount_money", money(vip ? Math.max(goodsPay, 0) * (1 - VIP_RATE) : 0))
                .put("shipping_fee", shippingFee).put("consignee", addr.optString("consignee"))
                .put("new_address", addr.optString("province") + addr.optString("city") + addr.optString("district") + addr.optString("address"))
                .put("best_time", c.str("best_time")).put("memo", c.str("memo")).put("invoice_title", c.str("invoice_title"))
                .put("invoice_detail", c.str("invoice_detail")).put("card_id", cardId);
        for (int i = c.user.cart.length() - 1; i >= 0; i--) {
            if (contains(items, c.user.cart.optJSONObject(i).optString("goods_id"))) c.user.cart.remove(i);
        }
        if (pay <= 0) paid(c.store, o);
        return ShopServer.ok(new JSONObject().put("order_sn", o.optString("order_sn")).put("money_paid", o.optString("money_paid")).put("id", o.optString("id")));
    }

    static JSONObject newOrder(Call c, JSONArray goods, double pay, double amount) throws Exception {
        long id = c.store.nextId();
        JSONObject o = new JSONObject().put("uid", c.user.uid).put("id", String.valueOf(id))
                .put("order_sn", new SimpleDateFormat("yyyyMMdd").format(new Date()) + id).put("money_paid", money(Math.max(pay, 0)))
                .put("goods_amount", money(amount)).put("paid", "0.00").put("type", 1).put("order_status", 1)
                .put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).put("goods", goods);
        c.store.orders.put(o);
        return o;
    }

    /** Marks the order paid; an order that bought or renewed the membership makes its buyer a gold member. */
    static void paid(Store store, JSONObject o) throws Exception {
        // what was due is now paid: nothing is left to pay
        o.put("type", 3).put("paid", o.optString("money_paid")).put("money_paid", "0.00")
                .put("pay_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        Store.User u = store.users.get(o.optLong("uid"));
        if (u != null && ("1".equals(o.optString("is_buy")) || "1".equals(o.optString("is_renew")))) {
            u.profile.put("status", 1);
            // A year more, from the end of a membership still running, else from now.
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar end = Calendar.getInstance();
            try {
                Date was = f.parse(u.profile.optString("vip_end_time"));
                if (was.after(end.getTime())) end.setTime(was);
            } catch (java.text.ParseException e) {
                // not a member yet
            }
            end.add(Calendar.YEAR, 1);
            u.profile.put("vip_end_time", f.format(end.getTime())).put("Renew_vip_endTime", f.format(end.getTime()));
        }
    }

    interface Reward {
        int of(JSONObject order);
    }

    static JSONObject reward(Call c, String kind, Reward r) throws Exception {
        if (c.user == null) return member(c);
        JSONObject o = order(c, c.str("order_sn"));
        if (o == null) return ShopServer.reply(1, "订单不存在", null);
        if (o.optInt("type") == 1) return ShopServer.reply(1, "订单未支付", null);
        // rewarded.add is true only the first time an order/kind key is seen, so each reward pays
        // out at most once per order.
        int red = c.store.rewarded.add(o.optString("order_sn") + "/" + kind) ? r.of(o) : 0;
        return ShopServer.ok(new JSONObject().put("red_money", String.valueOf(red)));
    }

    static JSONObject saveComment(Call c) throws Exception {
        if (c.user == null) return member(c);
        JSONObject info = new JSONObject(c.str("goods_info"));
        String orderId = info.optString("order_id", c.str("orderId"));
        JSONObject o = null;
        for (int i = 0; i < c.store.orders.length(); i++) {
            JSONObject x = c.store.orders.optJSONObject(i);
            if (x.optLong("uid") == c.user.uid && x.optString("id").equals(orderId)) o = x;
        }
        if (o == null) return ShopServer.reply(1, "订单不存在", null);
        if (o.optInt("type") == 1) return ShopServer.reply(1, "订单未支付", null);
        // One goods: {goods_id, content, title} with files file[i]; a whole order: arrays with files file<row>[j].
        JSONArray ids = info.optJSONArray("goods_id");
        if (ids == null) ids = new JSONArray().put(info.optString("goods_id"));
        for (int row = 0; row < ids.length(); row++) {
            JSONArray imgs = new JSONArray();
            for (Map.Entry<String, byte[]> f : new java.util.TreeMap<>(c.files).entrySet()) {
                Matcher m = Pattern.compile("file(\\d*)\\[\\d+\\]").matcher(f.getKey());
                // Files named "file[j]" count only for a single-goods review. Files named
                // "file<row>[j]" count for the matching row of a whole-order review. The TreeMap
                // keeps the images in name order.
                if (m.matches() && (m.group(1).isEmpty() ? info.optJSONArray("goods_id") == null : Integer.parseInt(m.group(1)) == row)) {
                    imgs.put(c.store.saveUpload(f.getValue()));
                }
            }
            JSONArray contents = info.optJSONArray("content");
            JSONArray stars = info.optJSONArray("star_level");
            JSONObject cm = new JSONObject().put("content", contents != null ? contents.optString(row) : info.optString("content"))
                    .put("title", info.optString("title")).put("star_level", stars != null ? stars.optString(row) : "5")
                    .put("memberCommentImgs", imgs).put("create_time", OrderRoutes.now());
            c.store.comments.put(orderId + "/" + ids.optString(row), cm);
        }
        o.put("commented", "1");
        return ShopServer.reply(0, "评价成功", null);
    }

    // ---- helpers ----

    /** The ticked bag items; goodsId other than "0" is the one new-customer offer chosen, the other offer goods stay out. */
    static JSONArray ticked(Call c, String goodsId) {
        JSONArray out = new JSONArray();
        boolean pick = !goodsId.isEmpty() && !"0".equals(goodsId);
        for (int i = 0; i < c.user.cart.length(); i++) {
            JSONObject it = c.user.cart.optJSONObject(i);
            String id = it.optString("goods_id");
            if ("1".equals(it.optString("checked")) && !(pick && newPerson(c, id) && !id.equals(goodsId))) out.put(it);
        }
        return out;
    }

    /** Goods of data.json "newCustomerGoods": sold at the new-customer price (ploy_type "9") to a buyer who joins the membership. */
    static boolean newPerson(Call c, String goodsId) {
        JSONArray ids = c.store.data.optJSONArray("newCustomerGoods");
        for (int i = 0; i < ids.length(); i++) {
            if (ids.optString(i).equals(goodsId)) return true;
        }
        return false;
    }

    /** The share of the overseas amount that the offer code (特购码) of data.json "offerCodes" takes off, or null. */
    static Double offCode(Call c) {
        JSONObject codes = c.store.data.optJSONObject("offerCodes");
        String code = c.str("tgcode").toUpperCase();
        return codes.has(code) ? codes.optDouble(code) : null;
    }

    static boolean vip(Call c) {
        return c.user.profile.optInt("status") == 1 || "1".equals(c.str("is_buy"));
    }

    /** Goods are listed at shop_price; a member, or a buyer of the membership, pays 95% of the goods (VIP_RATE). */
    static String price(JSONObject g, boolean vip) {
        // The price is always shop_price, whatever the vip flag. The member rate is applied once,
        // to the whole goods sum, in submit.
        return g.optString("shop_price");
    }

    static double total(Call c, JSONArray items, boolean vip) {
        double t = 0;
        for (int i = 0; i < items.length(); i++) {
            t += parse(price(c.store.goods(items.optJSONObject(i).optString("goods_id")), vip)) * items.optJSONObject(i).optInt("num");
        }
        return t;
    }

    static double sea(Call c, JSONArray items) {
        double t = 0;
        for (int i = 0; i < items.length(); i++) {
            JSONObject g = c.store.goods(items.optJSONObject(i).optString("goods_id"));
            if (!"0".equals(g.optString("depot_type"))) t += parse(g.optString("shop_price")) * items.optJSONObject(i).optInt("num");
        }
        return t;
    }

    static String shipping(double amount) {
        return amount >= FREE_FROM ? "0.00" : SHIPPING;
    }

    static JSONObject item(Call c, String goodsId) {
        for (int i = 0; i < c.user.cart.length(); i++) {
            if (c.user.cart.optJSONObject(i).optString("goods_id").equals(goodsId)) return c.user.cart.optJSONObject(i);
        }
        return null;
    }

    static boolean contains(JSONArray items, String goodsId) {
        for (int i = 0; i < items.length(); i++) {
            if (items.optJSONObject(i).optString("goods_id").equals(goodsId)) return true;
        }
        return false;
    }

    static JSONObject address(Call c, long id) {
        for (int i = 0; i < c.user.addresses.length(); i++) {
            if (c.user.addresses.optJSONObject(i).optLong("id") == id) return c.user.addresses.optJSONObject(i);
        }
        return null;
    }

    static JSONObject defaultAddress(Call c) {
        JSONObject first = null;
        for (int i = 0; i < c.user.addresses.length(); i++) {
            JSONObject a = c.user.addresses.optJSONObject(i);
            if ("0".equals(a.optString("is_default"))) return a;
            if (first == null) first = a;
        }
        return first == null ? new JSONObject() : first;
    }

    static boolean hasCard(Call c, String cardId, String name) {
        for (int i = 0; i < c.user.idCards.length(); i++) {
            JSONObject card = c.user.idCards.optJSONObject(i);
            if (card.optString("id").equals(cardId) && card.optString("name").equals(name)) return true;
        }
        return false;
    }

    static JSONObject order(Call c, String sn) {
        for (int i = 0; i < c.store.orders.length(); i++) {
            JSONObject o = c.store.orders.optJSONObject(i);
            if (o.optLong("uid") == c.user.uid && o.optString("order_sn").equals(sn)) return o;
        }
        return null;
    }

    static Set<String> ids(String text) {
        Set<String> out = new HashSet<>();
        for (String id : text.split("[,\\s]+")) {
            if (!id.trim().isEmpty()) out.add(id.trim());
        }
        return out;
    }

    static double parse(String v) {
        try {
            return Double.parseDouble(v);
        } catch (Exception e) {
            return 0;
        }
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", Math.round(v * 100) / 100.0);
    }

    private static String signKey;

    /** The pay-sign key: the app's string resource zhuying. */
    static synchronized String signKey() throws Exception {
        if (signKey == null) {
            // The path is relative to the working directory. The value is read once and then kept
            // in signKey.
            String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("<string name=\"zhuying\">([^<]*)</string>").matcher(xml);
            signKey = m.find() ? m.group(1) : "";
        }
        return signKey;
    }

    static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
