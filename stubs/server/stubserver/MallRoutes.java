package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.ShopServer.ok;
import static stubserver.ShopServer.pageOf;
import static stubserver.ShopServer.reply;

/** Mall paths: tabs, home blocks, categories, goods lists and search, collects, stars, and the goods and topic pages. */
class MallRoutes {

    /** Star articles per page (home feed, star list). */
    static final int ARTICLE_PAGE = 5;
    /** Goods sections per page of a category tab. */
    static final int SECTION_PAGE = 2;
    /** Goods per page of a goods list or a search. */
    static final int GOODS_PAGE = 20;
    /** The limited-time sale's price: this share of the member price. */
    static final double SALE_RATE = 0.8;

    static void register(ShopServer s) {
        Store st = s.store;
        JSONObject d = st.data;

        // ---- mall tabs and their blocks ----
        s.route("v14/home/classes-show", c -> ok(d.getJSONObject("tabs")));
        s.route("v14/home/tg", c -> ok(new JSONObject().put("banner", banners(s, "0"))
                .put("online", d.getJSONObject("online")).put("act", whole(s, d.getJSONArray("activities")))));
        s.route("v14/home/daren", c -> ok(pageOf(articles(s, c, "", "", ""), c, ARTICLE_PAGE)));
        s.route("v14/home/next", c -> {
            String cid = c.str("cid");
            JSONObject out = new JSONObject().put("online", new JSONObject().put("id", d.getJSONObject("online").getString("id")))
                    .put("banner", banners(s, cid));
            JSONArray fresh = new JSONArray();
            for (JSONObject g : goodsWhere(st, cid, "")) {
                if (fresh.length() < 4) {
                    fresh.put(g);
                }
            }
            out.put("new", fresh);
            JSONArray act1 = new JSONArray();
            JSONArray act2 = new JSONArray();
            JSONArray pics = d.getJSONArray("tab_pictures");
            for (int i = 0; i < pics.length(); i++) {
                JSONObject p = pics.getJSONObject(i);
                if (cid.equals(p.getString("cid"))) {
                    ("act1".equals(p.getString("slot")) ? act1 : act2).put(new JSONObject().put("img", p.getString("img")));
                }
            }
            out.put("act1", act1).put("act2", act2);
            JSONArray deadline = new JSONArray();
            JSONArray all = d.getJSONArray("deadlines");
            for (int i = 0; i < all.length(); i++) {
                JSONObject t = all.getJSONObject(i);
                JSONObject g = st.goods(t.getString("goods_id"));
                if (cid.equals(g.getString("cid"))) {
                    deadline.put(new JSONObject(t.toString()).put("name", g.getString("name")).put("vprice", g.getString("vprice"))
                            .put("main_img", g.getString("main_img")));
                }
            }
            out.put("deadline", deadline).put("daren", pageOf(articles(s, c, cid, "", ""), c, 3));
            return ok(out);
        });
        s.route("v14/home/tab-goods", c -> {
            JSONArray sections = new JSONArray();
            JSONObject cat = category(d, c.str("cid"));
            JSONArray subs = cat == null ? new JSONArray() : cat.getJSONArray("list");
            for (int i = 0; i < subs.length(); i++) {
                JSONObject sub = subs.getJSONObject(i);
                sections.put(new JSONObject().put("name", sub.getString("name")).put("cid", sub.getString("cid"))
                        .put("list", new JSONArray(goodsWhere(st, sub.getString("cid"), ""))));
            }
            JSONObject body = ok("");
            body.put("goods", pageOf(sections, c, SECTION_PAGE));
            return body;
        });
        s.route("v14/home/activity-top", c -> ok(d.has("activityTop") ? d.get("activityTop") : ""));
        s.route("v14/home/banners", c -> ok(banners(s, "0")));
        s.route("v14/home/act", c -> ok(whole(s, d.getJSONArray("activities"))));
        s.route("v14/home/goods", c -> ok(pageOf(new JSONArray(goodsWhere(st, "", "")), c, 10)));
        s.route("v14/home/is-show", c -> {
            JSONObject g = st.goods(c.str("goods_id"));
            if (g == null) {
                return reply(1, "商品不存在", null);
            }
            return ok(new JSONObject().put("is_show", Integer.parseInt(g.getString("stock")) > 0 ? g.getString("is_show") : "0")
                    .put("is_new", g.getString("is_new"))
                    .put("followed", c.user != null && HomeRoutes.follows(c.user, g.getString("star_id")) ? "1" : "0"));
        });
        s.route("v14/home/activities", c -> {
            if (c.user == null) {
                return reply(401, "请先登录", null);
            }
            JSONObject red = byKey(d.getJSONArray("redPackets"), "id", c.str("redId"));
            if (red == null) {
                return reply(1, "红包不存在", null);
            }
            if (!st.redTaken.add(c.user.uid + ":" + red.getString("id"))) {
                return reply(2, "您已经领取过这个红包", null);
            }
            return reply(0, "领取成功：" + red.getString("name"), null);
        });

        // ---- categories, goods lists, search ----
        s.route("v14/category/all", c -> ok(d.getJSONArray("categories")));
        s.route("v14/category/list", c -> ok(d.getJSONArray("categories")));
        s.route("v14/goods/hot-search", c -> ok(d.getJSONArray("hotWords")));
        s.route("v14/goods/tg-activity", c -> ok(d.getJSONArray("topics")));
        s.route("v14/goods/list", c -> goodsList(st, c, "", c.str("cid"), c.str("parent_id"), c.integer("page", 1)));
        s.route("v14/goods/search", c -> goodsList(st, c, c.str("key_word").trim(), c.str("cid"), c.str("parent_id"),
                c.integer("offset", 1)));
        s.route("v14/goods/recommend", c -> {
            JSONObject cat = category(d, c.str("cid"));
            JSONArray out = new JSONArray();
            JSONArray subs = cat == null ? new JSONArray() : cat.getJSONArray("list");
            for (int i = 0; i < subs.length(); i++) {
                JSONObject sub = subs.getJSONObject(i);
                out.put(new JSONObject().put("id", sub.getString("cid")).put("name", sub.getString("name")).put("goodsList",
                        new JSONArray().put(new JSONObject().put("type", 1).put("goods", new JSONArray(goodsWhere(st, sub.getString("cid"), ""))))));
            }
            return ok(out);
        });
        s.route("v14/goods/selected", c -> {
            JSONArray members = new JSONArray();
            JSONArray groups = d.getJSONArray("memberGroups");
            for (int i = 0; i < groups.length(); i++) {
                members.put(new JSONObject().put("banner_url", groups.getJSONObject(i).getString("img_url"))
                        .put("img_url", groups.getJSONObject(i).getString("img_url")));
            }
            return ok(new JSONArray().put(new JSONObject().put("type", 0).put("banners", banners(s, "0")))
                    .put(new JSONObject().put("type", 1).put("members", members))
                    .put(new JSONObject().put("type", 2).put("list_name", "精选好物").put("id", "0")
                            .put("goods_list", pageOf(new JSONArray(goodsWhere(st, "", "")), c, 6)))
                    .put(new JSONObject().put("type", 3).put("special", d.getJSONArray("topics")))
                    .put(new JSONObject().put("type", 4).put("all_category", d.getJSONArray("categories"))));
        });
        s.route("v14/goods/limit-buy", c -> {
            JSONObject act = d.getJSONObject("limitBuy").optJSONObject(c.str("type"));
            if (act == null) {
                return reply(1, "没有这个活动", null);
            }
            JSONArray list = new JSONArray();
            JSONArray ids = act.getJSONArray("goods");
            for (int i = 0; i < ids.length(); i++) {
                JSONObject g = st.goods(ids.getString(i));
                list.put(new JSONObject(g.toString()).put("price",
                        String.format("%.2f", Double.parseDouble(g.getString("vprice")) * SALE_RATE)));
            }
            return ok(new JSONObject().put("act_name", act.getString("act_name")).put("end_time", act.getString("end_time"))
                    .put("list", pageOf(list, c, 10)));
        });
        s.route("v14/goods/judge-save", c -> {
            JSONObject lb = d.getJSONObject("limitBuy");
            return ok(new JSONObject().put("type1", new JSONObject().put("status", lb.has("1") ? "1" : "0"))
                    .put("type2", new JSONObject().put("status", lb.has("2") ? "1" : "0")));
        });
        s.route("v14/members/manager-list", c -> ok(d.getJSONArray("memberGroups")));

        // ---- collects ----
        s.route("v14/members/is-collect", c -> {
            String id = "2".equals(c.str("type")) ? c.str("ploy_id") : c.str("goods_id");
            return ok(new JSONObject().put("collect", c.user != null && collectIndex(c.user, c.str("type"), id) >= 0 ? "1" : "0"));
        });
        s.route("v14/members/add-collects", c -> {
            if (c.user == null) {
                return reply(401, "请先登录", null);
            }
            String type = c.str("type");
            int added = 0;
            for (String id : c.str("id").split(",")) {
                if (id.trim().isEmpty() || collectIndex(c.user, type, id.trim()) >= 0) {
                    continue;
                }
                if ("1".equals(type) && st.goods(id.trim()) == null || "2".equals(type) && topic(d, id.trim()) == null) {
                    return reply(1, "收藏的内容不存在", null);
                }
                c.user.collects.put(new JSONObject().put("type", type).put("id", id.trim()));
                added++;
            }
            return added == 0 ? reply(2, "已经收藏过了", null) : reply(0, "收藏成功", null);
        });
        s.route("v14/members/del-collects", c -> {
            if (c.user == null) {
                return reply(401, "请先登录", null);
            }
            int removed = 0;
            for (String id : c.str("id").split(",")) {
                int i = collectIndex(c.user, c.str("type"), id.trim());
                if (i >= 0) {
                    c.user.collects.remove(i);
                    removed++;
                }
            }
            return removed == 0 ? reply(1, "没有收藏这个内容", null) : reply(0, "已取消收藏", null);
        });
        s.route("v14/members/collects-list", c -> {
            if (c.user == null) {
                return reply(401, "请先登录", null);
            }
            String type = c.str("type");
            JSONArray out = new JSONArray();
            for (int i = 0; i < c.user.collects.length(); i++) {
                JSONObject o = c.user.collects.getJSONObject(i);
                if (!type.equals(o.optString("type"))) {
                    continue;
                }
                if ("1".equals(type)) {
                    JSONObject g = st.goods(o.getString("id"));
                    out.put(new JSONObject(g.toString()).put("goods_count", 1));
                } else if ("2".equals(type)) {
                    out.put(topicItem(s, topic(d, o.getString("id"))));
                } else {
                    JSONObject a = HomeRoutes.article(st, o.getString("id"));
                    if (a != null) {
                        out.put(daRen(s, c, a));
                    }
                }
            }
            return ok(out);
        });

        // ---- stars ----
        s.route("v14/star/list", c -> {
            JSONArray list = articles(s, c, c.str("cid"), "", c.str("sort"));
            return ok(new JSONObject().put("count", String.valueOf(d.getJSONArray("stars").length()))
                    .put("sort", d.getJSONArray("starSorts")).put("classes", d.getJSONArray("starClasses"))
                    .put("list", pageOf(list, c, ARTICLE_PAGE)));
        });
        s.route("v14/star/card", c -> {
            JSONArray out = new JSONArray();
            JSONArray stars = d.getJSONArray("stars");
            for (int i = 0; i < stars.length(); i++) {
                out.put(person(s, c, stars.getJSONObject(i)));
            }
            return ok(out);
        });
        s.route("v14/star/info", c -> {
            JSONObject star = HomeRoutes.host(st, c.str("star_id"));
            if (star == null) {
                return reply(1, "达人不存在", null);
            }
            JSONArray list = articles(s, c, "", c.str("star_id"), "");
            if ("2".equals(c.str("type"))) {
                JSONArray goods = new JSONArray();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject a = list.getJSONObject(i);
                    JSONArray gl = a.getJSONArray("goods_list");
                    for (int j = 0; j < gl.length(); j++) {
                        JSONObject g = gl.getJSONObject(j);
                        goods.put(new JSONObject(g.toString()).put("head_img", a.getString("head_img"))
                                .put("nickname", star.getString("nickname")).put("date", a.getString("update_time"))
                                .put("goods_name", g.getString("name")).put("description", a.getString("title"))
                                .put("article_id", a.getString("id")).put("star_id", c.str("star_id")));
                    }
                }
                list = goods.length() == 0 ? new JSONArray() : new JSONArray().put(new JSONObject().put("goods_list", goods));
            }
            return ok(new JSONObject().put("article", list).put("info", new JSONArray().put(person(s, c, star))));
        });
        s.route("v14/star/follow", c -> follow(st, c, true));
        s.route("v14/star/cancel-follow", c -> follow(st, c, false));
        s.route("v14/star/articles", c -> {
            if (c.user == null) {
                return reply(401, "请先登录", null);
            }
            JSONArray mine = new JSONArray();
            for (JSONObject o : "1".equals(c.str("type")) ? OrderRoutes.mine(c) : new ArrayList<JSONObject>()) {
                // the member's reviews, as saveComment keeps them (by order id + "/" + goods id), newest order first
                JSONArray goods = o.optJSONArray("goods");
                for (int i = 0; goods != null && i < goods.length(); i++) {
                    JSONObject g = st.goods(goods.getJSONObject(i).optString("goods_id"));
                    JSONObject cm = st.comments.get(o.getString("id") + "/" + goods.getJSONObject(i).optString("goods_id"));
                    if (g == null || cm == null) {
                        continue;
                    }
                    JSONArray img = new JSONArray();
                    for (int j = 0; j < cm.getJSONArray("memberCommentImgs").length(); j++) {
                        img.put(new JSONObject().put("img_url", cm.getJSONArray("memberCommentImgs").getString(j)));
                    }
                    mine.put(new JSONObject().put("id", o.getString("id") + "/" + g.getString("id")).put("type_id", "1")
                            .put("user_id", String.valueOf(c.user.uid)).put("nickname", c.user.profile.optString("nickname"))
                            .put("head_img", c.user.profile.getJSONObject("memberInfo").optString("head_img"))
                            .put("content", cm.optString("content")).put("star_level", cm.optString("star_level"))
                            .put("create_time", cm.optString("create_time")).put("like", "0").put("order_sn", o.optString("order_sn"))
                            .put("goods_name", g.getString("name")).put("img", img)
                            .put("goods_img", new JSONObject().put("id", g.getString("id")).put("goods_id", g.getString("id"))
                                    .put("main_img", g.getString("main_img")).put("vprice", g.getString("v_price"))
                                    .put("depot_type", g.getString("depot_type")).put("name", g.getString("name"))));
                }
            }
            for (int i = 0; i < st.shares.length(); i++) {
                JSONObject o = st.shares.getJSONObject(i);
                // type "1": the reviews (share orders of a goods, type_id "1"); "4": the other share posts.
                boolean review = "1".equals(o.optString("type_id"));
                if (String.valueOf(c.user.uid).equals(o.optString("user_id")) && review == "1".equals(c.str("type"))) {
                    mine.put(o);
                }
            }
            return ok(pageOf(mine, c, 10));
        });

        // ---- pages ----
        s.page("page/goods/", (rest, q) -> {
            JSONObject g = st.goods(rest);
            if (g == null) {
                return "<html><body>商品不存在</body></html>";
            }
            JSONObject star = HomeRoutes.host(st, g.getString("star_id"));
            String b = s.base() + "page/goods/";
            boolean follow = "1".equals(q.get("follow"));
            StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(g.getString("name"))
                    .append("</title><script>function appclick(n){document.getElementById('num').innerText=n;}</script></head><body>")
                    .append("<h1>").append(g.getString("name")).append("</h1><p>").append(g.getString("subtitle")).append("</p>")
                    .append("<p>￥").append(g.getString("shop_price")).append(" 会员价 ￥").append(g.getString("vprice"))
                    .append(" 库存 ").append(g.getString("stock")).append("</p><p>数量 <span id=\"num\">1</span></p>")
                    .append("<a id=\"num2\" href=\"").append(b).append("set?num=2\">2件</a>");
            if ("1".equals(q.get("p"))) {
                h.append("<a id=\"login\" href=\"").append(b).append("appqulogin\">登录看会员价</a>");
            } else if ("2".equals(q.get("p"))) {
                h.append("<a id=\"vip\" href=\"").append(b).append("buy150\">开通会员</a>");
            }
            if (star != null) {
                h.append("<a id=\"star\" href=\"").append(b).append("appstar?id=").append(star.getString("star_id")).append("\">")
                        .append(star.getString("nickname")).append("</a><a id=\"follow\" href=\"").append(b).append("follow?starid=")
                        .append(star.getString("star_id")).append("\">").append(follow ? "已关注" : "关注").append("</a>");
            }
            for (JSONObject o : goodsWhere(st, g.getString("cid"), "")) {
                if (!o.getString("id").equals(g.getString("id"))) {
                    h.append("<a class=\"other\" href=\"").append(b).append("app-detailnew?goods_id=").append(o.getString("id"))
                            .append("&from=detail\">").append(o.getString("name")).append("</a>");
                }
            }
            return h.append("<a id=\"home\" href=\"").append(b).append("xxytiaosy\">返回商城</a></body></html>").toString();
        });
        s.page("page/topic/", (rest, q) -> {
            JSONObject t = topic(d, rest);
            if (t == null) {
                return "<html><body>专题不存在</body></html>";
            }
            String b = s.base() + "page/topic/";
            StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(t.getString("name"))
                    .append("</title></head><body><h1>").append(t.getString("title")).append("</h1>");
            JSONArray ids = t.getJSONArray("goods");
            for (int i = 0; i < ids.length(); i++) {
                JSONObject g = st.goods(ids.getString(i));
                h.append("<p><a class=\"goods\" href=\"").append(b).append("app-detailnew/").append(g.getString("id")).append("\">")
                        .append(g.getString("name")).append("</a><a class=\"add\" href=\"").append(b).append("iosBrige?addToCart=")
                        .append(g.getString("id")).append(".\">加入购物袋</a></p>");
            }
            JSONObject cat = category(d, st.goods(ids.getString(0)).getString("cid"));
            JSONObject sub = cat.getJSONArray("list").getJSONObject(0);
            return h.append("<a id=\"red\" href=\"").append(b).append("addred=").append(d.getJSONArray("redPackets").getJSONObject(0).getString("id"))
                    .append("\">领红包</a><a id=\"category\" href=\"").append(b).append("search-list?cid=").append(sub.getString("cid"))
                    .append("&parent=").append(cat.getString("cid")).append("\">").append(sub.getString("name"))
                    .append("</a><a id=\"search\" href=\"").append(b).append("search?keyword=")
                    .append(URLEncoder.encode(d.getJSONArray("hotWords").getJSONObject(0).getString("name"), "utf-8"))
                    .append("\">搜索</a><a id=\"vip\" href=\"").append(b).append("buy150\">开通会员</a></body></html>").toString();
        });
        s.page("share/goods/", (rest, q) -> {
            JSONObject g = st.goods(rest);
            return "<html><head><meta charset=\"utf-8\"><title>" + (g == null ? "好物集" : g.getString("name")) + "</title></head><body>"
                    + (g == null ? "商品不存在" : g.getString("subtitle") + " ￥" + g.getString("shop_price")) + "</body></html>";
        });
        s.page("share/topic/", (rest, q) -> {
            JSONObject t = topic(d, rest);
            return "<html><head><meta charset=\"utf-8\"><title>" + (t == null ? "好物集" : t.getString("name")) + "</title></head><body>"
                    + (t == null ? "专题不存在" : t.getString("title")) + "</body></html>";
        });
    }

    // ---- helpers ----

    static JSONArray banners(ShopServer s, String cid) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray all = s.store.data.getJSONArray("banners");
        for (int i = 0; i < all.length(); i++) {
            if (cid.equals(all.getJSONObject(i).getString("cid"))) {
                out.put(all.getJSONObject(i));
            }
        }
        return whole(s, out);
    }

    /** Copies of the items (banners, activities) with their topic address whole: the server's base + the path in data.json. */
    static JSONArray whole(ShopServer s, JSONArray items) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            out.put(new JSONObject(items.getJSONObject(i).toString()).put("url", s.base() + items.getJSONObject(i).getString("url")));
        }
        return out;
    }

    static JSONObject byKey(JSONArray all, String key, String value) {
        for (int i = 0; all != null && i < all.length(); i++) {
            if (value.equals(all.optJSONObject(i).optString(key))) {
                return all.optJSONObject(i);
            }
        }
        return null;
    }

    /** A top category of data.json, or the top category holding this sub-category. */
    static JSONObject category(JSONObject d, String cid) throws Exception {
        JSONArray all = d.getJSONArray("categories");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (cid.equals(c.getString("cid")) || byKey(c.getJSONArray("list"), "cid", cid) != null) {
                return c;
            }
        }
        return null;
    }

    static JSONObject topic(JSONObject d, String id) {
        return byKey(d.optJSONArray("topics"), "id", id);
    }

    /** A topic as the Exercise model reads it (collected topics). */
    static JSONObject topicItem(ShopServer s, JSONObject t) throws Exception {
        return new JSONObject().put("id", t.getString("id")).put("name", t.getString("name")).put("img_url", t.getString("img_url"))
                .put("banner_url", s.base() + t.getString("banner_url")).put("banner_content", t.getString("message_content"))
                .put("color", t.getString("color")).put("type", t.getString("type"));
    }

    /** Goods of a category (top or sub, "" = all) whose name, subtitle or category's name (top or sub) holds the word ("" = any). */
    static List<JSONObject> goodsWhere(Store st, String cid, String word) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = st.data.getJSONArray("goods");
        for (int i = 0; i < all.length(); i++) {
            JSONObject g = all.getJSONObject(i);
            JSONObject top = category(st.data, g.getString("sub_cid"));
            String sub = byKey(top.getJSONArray("list"), "cid", g.getString("sub_cid")).getString("name");
            if ((cid.isEmpty() || cid.equals(g.getString("cid")) || cid.equals(g.getString("sub_cid")))
                    && (word.isEmpty() || g.getString("name").contains(word) || g.getString("subtitle").contains(word)
                    || top.getString("name").contains(word) || sub.contains(word))) {
                out.add(g);
            }
        }
        return out;
    }

    /** The goods list and search: filtered by word and category, sorted (1 sales, 2 price up, 4 price down, 5 newest), paged. */
    static JSONObject goodsList(Store st, Call c, String word, String cid, String parentId, int page) throws Exception {
        if (c.path.endsWith("search") && word.isEmpty()) {
            return reply(1, "请输入搜索内容", null);
        }
        List<JSONObject> found = goodsWhere(st, cid.isEmpty() ? parentId : cid, word);
        int sort = c.integer("sort", 0);
        found.sort((a, b) -> {
            double pa = Double.parseDouble(a.optString("shop_price"));
            double pb = Double.parseDouble(b.optString("shop_price"));
            int ia = Integer.parseInt(a.optString("id"));
            int ib = Integer.parseInt(b.optString("id"));
            switch (sort) {
                case 1:
                    return Integer.parseInt(b.optString("sales")) - Integer.parseInt(a.optString("sales"));
                case 2:
                    return Double.compare(pa, pb);
                case 4:
                    return Double.compare(pb, pa);
                case 5:
                    return ib - ia;
                default:
                    return ia - ib;
            }
        });
        JSONArray list = new JSONArray();
        for (int i = (Math.max(page, 1) - 1) * GOODS_PAGE; i < found.size() && i < Math.max(page, 1) * GOODS_PAGE; i++) {
            list.put(found.get(i));
        }
        JSONArray cats = new JSONArray();
        Set<String> seen = new HashSet<>();
        for (JSONObject g : c.path.endsWith("search") ? found : goodsWhere(st, parentId.isEmpty() ? cid : parentId, "")) {
            if (seen.add(g.getString("sub_cid"))) {
                JSONObject top = category(st.data, g.getString("sub_cid"));
                JSONObject sub = byKey(top.getJSONArray("list"), "cid", g.getString("sub_cid"));
                cats.put(new JSONObject().put("cid", sub.getString("cid")).put("name", sub.getString("name"))
                        .put("parentid", top.getString("cid")).put("img", sub.getString("shouji_img"))
                        .put("img_con", sub.getString("shouji_img")).put("type", "2"));
            }
        }
        JSONObject top = category(st.data, cid.isEmpty() ? parentId : cid);
        JSONObject body = ok(list);
        body.put("category", cats).put("img", top == null ? "" : c.server.base() + "images/" + top.getString("img"));
        return body;
    }

    /** Articles of the catalogue as the DaRen model reads them: by class cid, star, sorted (2 = most liked, else newest). */
    static JSONArray articles(ShopServer s, Call c, String cid, String starId, String sort) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = s.store.data.getJSONArray("articles");
        for (int i = 0; i < all.length(); i++) {
            JSONObject a = all.getJSONObject(i);
            if ((cid.isEmpty() || cid.equals(a.getString("cid"))) && (starId.isEmpty() || starId.equals(a.getString("star_id")))) {
                list.add(a);
            }
        }
        list.sort((a, b) -> "2".equals(sort) ? Integer.parseInt(b.optString("like")) - Integer.parseInt(a.optString("like"))
                : b.optString("update_time").compareTo(a.optString("update_time")));
        JSONArray out = new JSONArray();
        for (JSONObject a : list) {
            out.put(daRen(s, c, a));
        }
        return out;
    }

    static JSONObject daRen(ShopServer s, Call c, JSONObject a) throws Exception {
        JSONObject star = HomeRoutes.host(s.store, a.getString("star_id"));
        JSONObject r = HomeRoutes.daRen(s, a, star, c.user != null && HomeRoutes.follows(c.user, a.getString("star_id")) ? "1" : "0");
        r.put("name", star.getString("nickname")).put("head_img", s.base() + "images/" + star.getString("head_img"))
                .put("img", s.base() + "images/" + a.getString("img"));
        JSONArray gl = new JSONArray();
        JSONArray ids = a.optJSONArray("goods_ids");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            gl.put(s.store.goods(ids.getString(i)));
        }
        return r.put("goods_list", gl);
    }

    /** A star's card (AllDaRen / DaRenPerson), with its counts and follow state from the store. */
    static JSONObject person(ShopServer s, Call c, JSONObject star) throws Exception {
        String id = star.getString("star_id");
        int articles = 0;
        int goods = 0;
        JSONArray all = s.store.data.getJSONArray("articles");
        for (int i = 0; i < all.length(); i++) {
            if (id.equals(all.getJSONObject(i).getString("star_id"))) {
                articles++;
                goods += all.getJSONObject(i).getJSONArray("goods_ids").length();
            }
        }
        return new JSONObject().put("user_id", id).put("nickname", star.getString("nickname"))
                .put("head_img", s.base() + "images/" + star.getString("head_img")).put("card_img", star.optString("card_img"))
                .put("tag", star.optString("tag")).put("description", star.optString("description"))
                .put("article_num", String.valueOf(articles)).put("goods_num", String.valueOf(goods))
                .put("follower_user_count", String.valueOf(star.optInt("fans") + followers(s.store, id)))
                .put("followed", c.user != null && HomeRoutes.follows(c.user, id) ? "1" : "0");
    }

    static int followers(Store st, String starId) {
        int n = 0;
        for (Map.Entry<Long, Store.User> e : st.users.entrySet()) {
            if (HomeRoutes.follows(e.getValue(), starId)) {
                n++;
            }
        }
        return n;
    }

    static JSONObject follow(Store st, Call c, boolean on) throws Exception {
        if (c.user == null) {
            return reply(401, "请先登录", null);
        }
        String id = c.str("star_id");
        if (HomeRoutes.host(st, id) == null) {
            return reply(1, "达人不存在", null);
        }
        if (HomeRoutes.follows(c.user, id) == on) {
            return reply(2, on ? "已经关注过了" : "还没有关注", null);
        }
        JSONArray f = c.user.profile.optJSONArray("follows");
        if (f == null) {
            f = new JSONArray();
            c.user.profile.put("follows", f);
        }
        if (on) {
            f.put(id);
        } else {
            for (int i = f.length() - 1; i >= 0; i--) {
                if (id.equals(f.optString(i))) {
                    f.remove(i);
                }
            }
        }
        return reply(0, on ? "关注成功" : "已取消关注", null);
    }

    static int collectIndex(Store.User u, String type, String id) {
        for (int i = 0; i < u.collects.length(); i++) {
            JSONObject o = u.collects.optJSONObject(i);
            if (o != null && type.equals(o.optString("type")) && id.equals(o.optString("id"))) {
                return i;
            }
        }
        return -1;
    }
}
