package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Set;

import static stubserver.ShopServer.ok;
import static stubserver.ShopServer.reply;

/** User-center paths: addresses, ID cards, wallet, membership and my lists. */
class MemberRoutes {

    /** Seeds of data.json: "giftCards" the shop issued (card_no, card_pwd, amount, expiration_time, status: 1 valid,
     * 2 voided, 3 not for members); "ploys", activities whose goods a member took part in by ordering one; "trialGoods",
     * sent as a free order on a member's first look at "my trials"; "serviceStaff", one for each member by uid. */
    static void register(ShopServer s) throws Exception {
        JSONArray giftCards = s.store.data.getJSONArray("giftCards");
        JSONArray ploys = s.store.data.getJSONArray("ploys");
        JSONArray staff = s.store.data.getJSONArray("serviceStaff");

        // ---- addresses (is_default "0" marks the default, as AddressListViewAdapter shows it) ----
        s.route("v14/address/list", c -> c.user == null ? reply(401, "请先登录", null) : ok(c.user.addresses));
        s.route("v14/address/add", c -> {
            if (c.user == null) {
                return reply(401, "请先登录", null);
            }
            for (String k : new String[]{"consignee", "contact_phone", "province", "city", "district", "address"}) {
                if (c.str(k).trim().isEmpty()) {
                    return reply(1, "请填写完整的收货地址", null);
                }
            }
            JSONObject a = new JSONObject().put("id", c.store.nextId());
            fill(c, a);
            if (c.user.addresses.length() == 0) {
                a.put("is_default", 0);
            }
            c.user.addresses.put(a);
            return ok(a);
        });
        s.route("v14/address/edit", c -> {
            JSONObject a = c.user == null ? null : address(c);
            if (a == null) {
                return c.user == null ? reply(401, "请先登录", null) : reply(1, "收货地址不存在", null);
            }
            fill(c, a);
            return ok(a);
        });
        s.route("v14/address/del", c -> {
            JSONObject a = c.user == null ? null : address(c);
            if (a == null) {
                return c.user == null ? reply(401, "请先登录", null) : reply(1, "收货地址不存在", null);
            }
            for (int i = 0; i < c.user.addresses.length(); i++) {
                if (c.user.addresses.getJSONObject(i) == a) {
                    c.user.addresses.remove(i);
                    break;
                }
            }
            return reply(0, "删除成功", null);
        });

        // ---- ID cards ----
        s.route("v14/idcard/list", c -> c.user == null ? reply(401, "请先登录", null) : ok(c.user.idCards));
        s.route("v14/idcard/del", c -> {
            if (c.user == null) {
                return reply(401, "请先登录", null);
            }
            for (int i = 0; i < c.user.idCards.length(); i++) {
                if (c.user.idCards.getJSONObject(i).optString("id").equals(c.str("id"))) {
                    c.user.idCards.remove(i);
                    return reply(0, "删除成功", null);
                }
            }
            return reply(1, "证件不存在", null);
        });
        s.route("v14/idcard/save", c -> {
            if (c.user == null) {
                return reply(401, "请先登录", null);
            }
            if (c.str("name").trim().isEmpty() || !c.str("number").trim().matches("\\d{17}[\\dXx]|\\d{15}")) {
                return reply(2, "请填写正确的姓名和身份证号", null);
            }
            JSONObject card = null;
            for (int i = 0; i < c.user.idCards.length(); i++) {
                if (c.user.idCards.getJSONObject(i).optString("id").equals(c.str("id"))) {
                    card = c.user.idCards.getJSONObject(i);
                }
            }
            if (card == null) {
                if (!c.str("id").isEmpty()) {
                    return reply(1, "证件不存在", null);
                }
                card = new JSONObject().put("id", String.valueOf(c.store.nextId())).put("user_id", String.valueOf(c.user.uid));
                c.user.idCards.put(card);
            }
            card.put("name", c.str("name").trim()).put("number", c.str("number").trim());
            for (String side : new String[]{"positive", "opposite"}) {
                String v = c.str(side);
                // a photo already stored keeps its path; a new one comes as Base64 JPEG text
                card.put(side, v.equals(card.optString(side)) || c.store.uploads.containsKey(v) ? v
                        : c.store.saveUpload(Base64.getDecoder().decode(v)));
            }
            return ok(card);
        });

        // ---- wallet ----
        s.route("v14/members/balance-detail", c -> {
            if (c.user == null) {
                return reply(401, "请先登录", null);
            }
            // each order paid partly from the balance is one spending entry, newest first
            JSONArray out = new JSONArray();
            double total = Double.parseDouble(c.user.profile.optString("money", "0"));
            for (JSONObject o : OrderRoutes.mine(c)) {
                double used = Double.parseDouble(o.optString("balance", "0").isEmpty() ? "0" : o.optString("balance", "0"));
                if (used > 0) {
                    out.put(new JSONObject().put("id", o.optString("id")).put("date", o.optString("create_time")).put("type", "2")
                            .put("order_sn", o.optString("order_sn")).put("user_id", String.valueOf(c.user.uid))
                            .put("info", new JSONObject().put("add", String.format("%.2f", used)).put("total", String.format("%.2f", total))
                                    .put("reason", "订单消费").put("member_id", String.valueOf(c.user.uid)).toString()));
                    total += used;
                }
            }
            return ok(pageOf(out, c));
        });
        s.route("v14/members/gift-card", c -> {
            if (c.user == null) {
                return reply(401, "请先登录", null);
            }
            JSONArray out = new JSONArray();
            for (int i = 0; i < giftCards.length(); i++) {
                JSONObject g = giftCards.getJSONObject(i);
                String no = g.getString("card_no");
                if (!Long.valueOf(c.user.uid).equals(c.store.cardOwner.get(no))) {
                    continue;
                }
                String left = c.store.cardLeft.get(no);
                String flag = expired(g.getString("expiration_time")) ? "2" : Double.parseDouble(left) > 0 ? "1" : "3";
                if (flag.equals(c.str("flag"))) {
                    out.put(new JSONObject(g.toString()).put("balabce", left).put("member_id", String.valueOf(c.user.uid)));
                }
            }
            return ok(out);
        });
        s.route("v14/members/add-giftcard", c -> {
            if (c.user == null) {
                return reply(401, "请先登录", null);
            }
            JSONObject g = MallRoutes.byKey(giftCards, "card_no", c.str("cardNo").trim());
            if (g == null || !g.getString("card_pwd").equals(c.str("cardPwd").trim())) {
                return reply(2, "卡号或密码错误", null);
            }
            if ("2".equals(g.getString("status"))) {
                return reply(3, "该礼品卡已作废", null);
            }
            if (expired(g.getString("expiration_time"))) {
                return reply(4, "该礼品卡已过期", null);
            }
            if (c.store.cardOwner.containsKey(g.getString("card_no"))) {
                return reply(5, "该礼品卡已被绑定", null);
            }
            if (!"1".equals(g.getString("status"))) {
                return reply(6, "该礼品卡无法使用", null);
            }
            c.store.cardOwner.put(g.getString("card_no"), c.user.uid);
            c.store.cardLeft.put(g.getString("card_no"), g.getString("amount"));
            return reply(0, "添加成功", null);
        });
        s.route("v14/members/red-envelope", c -> {
            if (c.user == null) {
                return reply(401, "请先登录", null);
            }
            JSONArray normal = new JSONArray();
            JSONArray used = new JSONArray();
            JSONArray expired = new JSONArray();
            // the 5 yuan packet that checkout offers every member, until an order uses it
            JSONObject own = envelope("r" + c.user.uid, "5", "50", "2030-12-31", "下单红包");
            Set<String> spent = c.store.usedPackets.get(c.user.uid);
            (spent != null && spent.contains("r" + c.user.uid) ? used : normal).put(own);
            JSONArray packets = c.store.data.optJSONArray("redPackets");
            for (int i = 0; packets != null && i < packets.length(); i++) {
                JSONObject p = packets.getJSONObject(i);
                if (c.store.redTaken.contains(c.user.uid + ":" + p.getString("id"))) {
                    normal.put(envelope("h" + p.getString("id"), p.getString("money"), "0", "2030-12-31", p.getString("name")));
                }
            }
            expired.put(envelope("e" + c.user.uid, "10", "100", "2016-12-31", "新年红包"));
            return ok(new JSONObject().put("normalRedEnvolope", normal).put("abnormalRedEnvolope", expired).put("UseRedEnvolope", used));
        });
        s.route("v14/members/member-card", c -> {
            if (c.user == null) {
                return reply(401, "请先登录", null);
            }
            // every member gets one free-shipping card a year; the last one has run out
            String year = new SimpleDateFormat("yyyy").format(new Date());
            JSONArray normal = new JSONArray().put(envelope("m" + c.user.uid, "0", "0", year + "-12-31", "全场免邮一次"));
            JSONArray expired = new JSONArray().put(envelope("m0" + c.user.uid, "0", "0", (Integer.parseInt(year) - 1) + "-12-31", "全场免邮一次"));
            return ok(new JSONObject().put("normalMemberCard", normal).put("expiredMemberCard", expired).put("UsedMemberCard", new JSONArray()));
        });

        // ---- membership ----
        s.route("v14/members/service", c -> c.user == null ? reply(401, "请先登录", null)
                : ok(staff.getJSONObject((int) (c.user.uid % staff.length()))));

        // ---- my lists ----
        s.route(com.talrozo.club.phone.api.APIServer.GET_FOCUS, c -> {
            if (c.user == null) {
                return reply(401, "请先登录", null);
            }
            JSONArray out = new JSONArray();
            JSONArray f = c.user.profile.optJSONArray("follows");
            for (int i = 0; f != null && i < f.length(); i++) {
                JSONObject star = HomeRoutes.host(c.store, f.getString(i));
                if (star != null) {
                    out.put(MallRoutes.person(s, c, star));
                }
            }
            return ok(out);
        });
        s.route("v14/members/my-ploys", c -> {
            if (c.user == null) {
                return reply(401, "请先登录", null);
            }
            // "1" ongoing, "2" expired: the activities whose goods the member ordered
            JSONArray out = new JSONArray();
            for (int i = 0; i < ploys.length(); i++) {
                JSONObject p = ploys.getJSONObject(i);
                if (ordered(c, p.getJSONArray("goods")) && (expired(p.getString("end_time")) == "2".equals(c.str("type")))) {
                    out.put(new JSONObject(p.toString()).put("banner_url", s.base() + "page/topic/" + p.getString("id")));
                }
            }
            return ok(out);
        });
        s.route("v14/members/try-eat", c -> {
            if (c.user == null) {
                return reply(401, "请先登录", null);
            }
            if (c.store.trialSent.add(c.user.uid)) {
                sendTrial(c);
            }
            // "0" not yet appraised, "1" appraised
            JSONArray out = new JSONArray();
            for (JSONObject o : OrderRoutes.mine(c)) {
                JSONArray goods = o.optJSONArray("goods");
                for (int i = 0; "1".equals(o.optString("is_try")) && i < goods.length(); i++) {
                    JSONObject g = goods.getJSONObject(i);
                    boolean done = c.store.comments.containsKey(o.getString("id") + "/" + g.getString("goods_id"));
                    if (done == "1".equals(c.str("comment"))) {
                        out.put(new JSONObject().put("orderGoods", new JSONObject(g.toString()).put("order_id", o.getString("id"))));
                    }
                }
            }
            return ok(out);
        });
    }

    /** The free order that brings the trial goods, received and waiting for the member's appraisal. */
    private static void sendTrial(Call c) throws Exception {
        long id = c.store.nextId();
        JSONArray goods = new JSONArray();
        JSONArray trial = c.store.data.getJSONArray("trialGoods");
        for (int i = 0; i < trial.length(); i++) {
            String gid = trial.getString(i);
            JSONObject g = c.store.goods(gid);
            goods.put(new JSONObject(g.toString()).put("goods_id", gid).put("goods_count", 1).put("rebate_price", "0.00")
                    .put("color", "试吃装").put("goods_group_sn", "T" + id + gid));
        }
        JSONObject a = c.user.addresses.optJSONObject(0);
        JSONObject o = new JSONObject().put("uid", c.user.uid).put("id", String.valueOf(id)).put("order_sn", "TRY" + id)
                .put("type", 4).put("is_try", "1").put("create_time", OrderRoutes.now()).put("goods", goods)
                .put("consignee", a == null ? "" : a.optString("consignee")).put("new_address", a == null ? "" : a.optString("address"));
        for (String k : OrderRoutes.MONEY) {
            o.put(k, "0.00");
        }
        synchronized (c.store.orders) {
            c.store.orders.put(o);
        }
    }

    private static boolean ordered(Call c, JSONArray goodsIds) throws Exception {
        for (JSONObject o : OrderRoutes.mine(c)) {
            JSONArray goods = o.optJSONArray("goods");
            for (int i = 0; goods != null && i < goods.length(); i++) {
                for (int j = 0; j < goodsIds.length(); j++) {
                    if (goodsIds.getString(j).equals(goods.getJSONObject(i).optString("goods_id")) && o.optInt("type") != 6) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static JSONObject envelope(String id, String money, String from, String end, String memo) throws Exception {
        return new JSONObject().put("id", id).put("money", money).put("goods_amount", from).put("use_rule", memo.replaceFirst("红包$", ""))
                .put("expire_time", end).put("end_time", end).put("memo", memo).put("type", "1").put("status", "0");
    }

    /** Checkout's use of a gift card: takes up to due off the member's own unexpired card no; answers what it took. */
    static double useGiftCard(Store st, long uid, String no, double due) {
        JSONArray cards = st.data.optJSONArray("giftCards");
        for (int i = 0; i < cards.length(); i++) {
            JSONObject g = cards.optJSONObject(i);
            if (g.optString("card_no").equals(no) && Long.valueOf(uid).equals(st.cardOwner.get(no)) && !expired(g.optString("expiration_time"))) {
                double take = Math.max(Math.min(Double.parseDouble(st.cardLeft.get(no)), due), 0);
                st.cardLeft.put(no, BagRoutes.money(Double.parseDouble(st.cardLeft.get(no)) - take));
                return take;
            }
        }
        return 0;
    }

    private static boolean expired(String end) {
        return end.compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())) < 0;
    }

    private static JSONArray pageOf(JSONArray all, Call c) {
        return ShopServer.pageOf(all, c, 20);
    }

    private static JSONObject address(Call c) throws Exception {
        for (int i = 0; i < c.user.addresses.length(); i++) {
            if (c.user.addresses.getJSONObject(i).optLong("id") == c.number("id")) {
                return c.user.addresses.getJSONObject(i);
            }
        }
        return null;
    }

    /** The fields the request carries; a new default makes every other address not default. */
    private static void fill(Call c, JSONObject a) throws Exception {
        for (String k : new String[]{"consignee", "contact_phone", "province", "city", "district", "address"}) {
            if (c.params.has(k)) {
                a.put(k, c.str(k).trim());
            }
        }
        int isDefault = c.params.has("is_default") ? c.integer("is_default", 1) : a.optInt("is_default", 1);
        if (isDefault == 0) {
            for (int i = 0; i < c.user.addresses.length(); i++) {
                c.user.addresses.getJSONObject(i).put("is_default", 1);
            }
        }
        a.put("is_default", isDefault);
    }
}
