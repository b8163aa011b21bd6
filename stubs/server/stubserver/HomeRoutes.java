package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.ShopServer.ok;
import static stubserver.ShopServer.reply;

/** Home-area paths: share orders, articles, hosts and member clubs. */
public class HomeRoutes {

    /** Share orders per page. */
    public static final int SHARE_PAGE = 3;

    /** Share orders, newest first: the seed, then every post puts its own in front. */
    public static final JSONArray shares = new JSONArray();
    /** Hosts (stars) of the seed, by star_id: nickname, head_img, card_img, description, fans. */
    public static final JSONArray hosts = new JSONArray();
    /** Articles of the seed: the DaRen fields the app reads, plus "category" (1..3, a host's tab). */
    public static final JSONArray articles = new JSONArray();
    /** Member clubs of the seed; isGlobal "0" = a club with members, "1" = open to all. */
    static final JSONArray clubs = new JSONArray();
    /** Likes per article id: the users who liked it. */
    public static final Map<String, Set<Long>> likes = new HashMap<>();
    /** Club follows per club id: the users in it. */
    public static final Map<String, Set<Long>> clubUsers = new HashMap<>();
    /** Seed members of each club (names), before any user joins. */
    static final Map<String, List<String>> clubSeedMembers = new HashMap<>();

    static {
        try {
            hosts.put(new JSONObject().put("star_id", "201").put("nickname", "美食家小林").put("head_img", "stars/201.jpg")
                    .put("card_img", "stars/201-card.jpg").put("description", "只推荐自己吃过的好东西").put("fans", 12));
            hosts.put(new JSONObject().put("star_id", "202").put("nickname", "旅行者阿杰").put("head_img", "stars/202.jpg")
                    .put("card_img", "").put("description", "走过三十个国家").put("fans", 3));
            String[][] arts = {
                    {"101", "201", "1", "进口牛奶怎么选", "2"},
                    {"102", "201", "1", "早餐的十种吃法", "4"},
                    {"103", "201", "2", "严选：橄榄油", "5"},
                    {"104", "201", "3", "东京吃货地图", "7"},
                    {"105", "202", "3", "冰岛自驾", "1"},
            };
            for (String[] a : arts) {
                articles.put(new JSONObject().put("id", a[0]).put("star_id", a[1]).put("category", a[2]).put("title", a[3])
                        .put("name", a[3]).put("cname", "美食").put("img", "articles/" + a[0] + ".jpg")
                        .put("content", a[3] + "：作者的心得。").put("like", "3").put("collection", "1").put("type", "1")
                        .put("one_word", a[3]).put("update_time", "2017-03-0" + a[0].charAt(2) + " 10:00:00")
                        .put("goods_id", a[4]).put("goods_list", new JSONArray()));
            }
            String[][] clubSeed = {
                    {"1", "母婴俱乐部", "0", "18"},
                    {"2", "美食俱乐部", "1", "2"},
                    {"3", "红酒俱乐部", "0", "0"},
            };
            for (String[] c : clubSeed) {
                clubs.put(new JSONObject().put("id", c[0]).put("name", c[1]).put("isGlobal", c[2]).put("logo", "clubs/" + c[0] + ".jpg"));
                List<String> names = new ArrayList<>();
                for (int i = 1; i <= Integer.parseInt(c[3]); i++) {
                    names.add(c[1].substring(0, 2) + "会员" + i);
                }
                clubSeedMembers.put(c[0], names);
                clubUsers.put(c[0], new HashSet<Long>());
            }
            addShare("1", "9001", "小美", "牛奶很新鲜，孩子爱喝，已经回购三次了。", "2017-03-01 09:00:00", "5",
                    new String[]{"share/9001-1.jpg", "share/9001-2.jpg"}, "2");
            addShare("0", "9002", "null", "周末的早餐，配上新买的果酱。", "2017-03-02 09:00:00", "2",
                    new String[]{"share/9002-1.jpg", "share/9002-2.jpg", "share/9002-3.jpg"}, null);
            addShare("0", "9003", "阿强", "包装很好，物流很快。", "2017-03-03 09:00:00", "0", new String[0], null);
            addShare("1", "9004", "小丽", "坚果很脆，一包不够吃。", "2017-03-04 09:00:00", "8", new String[0], "7");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Puts a share order in front of the feed; goodsId names the goods of data.json for type "1". */
    private static JSONObject addShare(String type, String userId, String nickname, String content, String time, String like,
                                       String[] imgs, String goodsId) throws Exception {
        JSONArray img = new JSONArray();
        for (String p : imgs) {
            img.put(new JSONObject().put("img_url", p));
        }
        JSONObject s = new JSONObject().put("id", String.valueOf(shares.length() + 1)).put("type_id", type)
                .put("user_id", userId).put("nickname", nickname).put("head_img", "avatars/" + userId + ".jpg")
                .put("content", content).put("create_time", time).put("like", like).put("img", img);
        if (goodsId != null) {
            s.put("goods_id", goodsId);
        }
        JSONArray all = new JSONArray().put(s);
        for (int i = 0; i < shares.length(); i++) {
            all.put(shares.get(i));
        }
        for (int i = 0; i < all.length(); i++) {
            shares.put(i, all.get(i));
        }
        return s;
    }

    static void register(ShopServer s) {
        Store st = s.store;

        // ---- share orders ----
        s.route("v14/share-order/list", c -> {
            JSONArray page = ShopServer.pageOf(shares, c, SHARE_PAGE);
            JSONArray out = new JSONArray();
            for (int i = 0; i < page.length(); i++) {
                JSONObject o = new JSONObject(page.getJSONObject(i).toString());
                JSONObject g = o.has("goods_id") ? st.goods(o.getString("goods_id")) : null;
                if (g != null) {
                    o.put("goods_img", new JSONObject().put("id", g.optString("id")).put("goods_id", g.optString("id"))
                            .put("main_img", g.optString("main_img")).put("vprice", g.optString("v_price"))
                            .put("depot_type", g.optString("depot_type")).put("name", g.optString("name")));
                }
                out.put(o);
            }
            return ok(out);
        });
        s.route("v14/share-order/add", c -> {
            if (c.user == null) {
                return reply(401, "请先登录", null);
            }
            if (c.str("content").trim().isEmpty()) {
                return reply(1, "心得为空", null);
            }
            List<String> imgs = new ArrayList<>();
            for (int j = 0; c.files.containsKey("file[" + j + "]"); j++) {
                imgs.add(c.server.base() + st.saveUpload(c.files.get("file[" + j + "]")));
            }
            JSONObject p = c.user.profile;
            JSONObject shared = addShare("0", String.valueOf(c.user.uid), p.optString("nickname"), c.str("content"),
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "0", imgs.toArray(new String[0]), null);
            shared.put("head_img", p.optJSONObject("memberInfo") == null ? "" : p.optJSONObject("memberInfo").optString("head_img"));
            return reply(0, "晒单成功", new JSONObject().put("id", shared.getString("id")));
        });

        // ---- articles ----
        s.route(com.talrozo.club.phone.api.APIServer.GET_ATICLE, c -> {
            JSONObject a = article(st, c.str("article_id"));
            if (a == null) {
                return reply(1, "文章不存在", null);
            }
            String id = a.optString("id");
            Set<Long> liked = likes.computeIfAbsent(id, k -> new HashSet<Long>());
            int collectors = 0;
            for (Store.User u : st.users.values()) {
                collectors += collected(u, id) ? 1 : 0;
            }
            return ok(new JSONObject()
                    .put("followed", c.user != null && follows(c.user, a.optString("star_id")) ? "1" : "0")
                    .put("liked", c.user != null && liked.contains(c.user.uid) ? 1 : 0)
                    .put("collected", c.user != null && collected(c.user, id) ? 1 : 0)
                    .put("liked_num", a.optInt("like") + liked.size())
                    .put("collected_num", a.optInt("collection") + collectors));
        });
        s.route(com.talrozo.club.phone.api.APIServer.SET_ATICLE_ZAN, c -> {
            if (c.user == null) {
                return reply(401, "请先登录", null);
            }
            JSONObject a = article(st, c.str("article_id"));
            if (a == null) {
                return reply(1, "文章不存在", null);
            }
            if (!likes.computeIfAbsent(a.optString("id"), k -> new HashSet<Long>()).add(c.user.uid)) {
                return reply(2, "已经赞过了", null);
            }
            return reply(0, "点赞成功", null);
        });
        // The article page: its links are the ones AticleActivity's WebViewClient looks for.
        s.page("page/wenzhang/", (rest, q) -> {
            JSONObject a = article(st, rest);
            if (a == null) {
                return "<html><body>文章不存在</body></html>";
            }
            String b = s.base();
            String g = a.optString("goods_id");
            return "<html><head><meta charset=\"utf-8\"><title>" + a.optString("title") + "</title></head><body>"
                    + "<h1>" + a.optString("title") + "</h1><p>" + a.optString("content") + "</p>"
                    + "<a id=\"follow\" href=\"" + b + "goods/starid/" + a.optString("star_id") + "\">"
                    + ("1".equals(q.get("follow")) ? "已关注" : "关注") + "</a>"
                    + "<a id=\"star\" href=\"" + b + "appstar/" + a.optString("star_id") + "\">作者主页</a>"
                    + "<a id=\"goods\" href=\"" + b + "app-detailnew/" + g + "?from=article\">查看商品</a>"
                    + "<a id=\"cart\" href=\"" + b + "iosBrige?addToCart=" + g + ".html\">加入购物袋</a>"
                    + "</body></html>";
        });

        // ---- hosts ----
        s.route(com.talrozo.club.phone.api.APIServer.GET_HR_MESSAGE, c -> {
            String starId = c.str("star_id");
            JSONObject h = host(st, starId);
            if (h == null) {
                return reply(1, "达人不存在", null);
            }
            int fans = h.optInt("fans", h.optInt("follower_user_count"));
            for (Store.User u : st.users.values()) {
                fans += follows(u, starId) ? 1 : 0;
            }
            JSONObject info = new JSONObject().put("head_img", h.optString("head_img")).put("card_img", h.optString("card_img"))
                    .put("nickname", h.optString("nickname")).put("description", h.optString("description"))
                    .put("followed", c.user != null && follows(c.user, starId) ? "1" : "0")
                    .put("follower_user_count", String.valueOf(fans));
            JSONArray list = new JSONArray();
            String category = c.str("category").isEmpty() ? "1" : c.str("category");
            for (JSONArray all : new JSONArray[]{articles, st.data.optJSONArray("articles")}) {
                for (int i = 0; all != null && i < all.length(); i++) {
                    JSONObject a = all.getJSONObject(i);
                    if (starId.equals(a.optString("star_id")) && category.equals(a.optString("category"))) {
                        list.put(daRen(s, a, h, info.getString("followed")));
                    }
                }
            }
            return ok(new JSONObject().put("info", new JSONArray().put(info)).put("article", list));
        });

        // ---- member clubs ----
        s.route("v14/rotariansremit/user-ploy", c -> {
            JSONArray follow = new JSONArray();
            JSONArray notFollow = new JSONArray();
            for (int i = 0; i < clubs.length(); i++) {
                JSONObject club = club(clubs.getJSONObject(i));
                boolean in = c.user != null && clubUsers.get(club.getString("id")).contains(c.user.uid);
                (in ? follow : notFollow).put(club);
            }
            return ok(new JSONObject().put("follow", follow).put("not_follow", notFollow));
        });
        s.route("v14/rotariansremit/ploy-list", c -> {
            JSONObject club = clubById(c.str("id"));
            if (club == null) {
                return reply(1, "俱乐部不存在", null);
            }
            return ok(new JSONObject().put("list", entries(s, club)));
        });
        s.route("v14/rotariansremit/user-list", c -> {
            if (c.user == null) {
                return reply(401, "请先登录", null);
            }
            JSONObject club = clubById(c.str("id"));
            if (club == null) {
                return reply(1, "俱乐部不存在", null);
            }
            JSONArray out = new JSONArray();
            for (Long uid : clubUsers.get(club.getString("id"))) {
                Store.User u = st.users.get(uid);
                JSONObject mi = u.profile.optJSONObject("memberInfo");
                out.put(new JSONObject().put("id", String.valueOf(uid)).put("name", u.profile.optString("nickname"))
                        .put("img_url", mi == null ? "" : mi.optString("head_img")).put("type", "0"));
            }
            List<String> seed = clubSeedMembers.get(club.getString("id"));
            for (int i = 0; i < seed.size(); i++) {
                out.put(new JSONObject().put("id", club.getString("id") + "-" + (i + 1)).put("name", seed.get(i))
                        .put("img_url", "avatars/club" + club.getString("id") + "-" + (i + 1) + ".jpg").put("type", "0"));
            }
            return ok(out);
        });
        s.route("v14/rotariansremit/add-tg-ploy-class", c -> {
            if (c.user == null) {
                return reply(401, "请先登录", null);
            }
            JSONObject club = clubById(c.str("id"));
            if (club == null) {
                return reply(1, "俱乐部不存在", null);
            }
            if (!clubUsers.get(club.getString("id")).add(c.user.uid)) {
                return reply(2, "已经加入了", null);
            }
            return reply(0, "加入成功", null);
        });
        s.route("v14/rotariansremit/cancel-ploy", c -> {
            if (c.user == null) {
                return reply(401, "请先登录", null);
            }
            JSONObject club = clubById(c.str("id"));
            if (club == null || !clubUsers.get(club.getString("id")).remove(c.user.uid)) {
                return reply(2, "你没有加入这个俱乐部", null);
            }
            return reply(0, "已退出俱乐部", null);
        });
    }

    /** An article of the seed or of the catalogue (data.json "articles"), by id. */
    static JSONObject article(Store st, String id) {
        for (JSONArray all : new JSONArray[]{articles, st.data.optJSONArray("articles")}) {
            for (int i = 0; all != null && i < all.length(); i++) {
                if (id.equals(all.optJSONObject(i).optString("id"))) {
                    return all.optJSONObject(i);
                }
            }
        }
        return null;
    }

    /** A host of the seed or a star of the catalogue (data.json "stars"), by star id. */
    static JSONObject host(Store st, String starId) {
        for (JSONArray all : new JSONArray[]{hosts, st.data.optJSONArray("stars")}) {
            for (int i = 0; all != null && i < all.length(); i++) {
                JSONObject h = all.optJSONObject(i);
                if (starId.equals(h.optString("star_id", h.optString("id")))) {
                    return h;
                }
            }
        }
        return null;
    }

    /** The article as the DaRen model reads it, with its page under page/wenzhang/. */
    public static JSONObject daRen(ShopServer s, JSONObject a, JSONObject host, String followed) throws Exception {
        JSONObject d = new JSONObject(a.toString());
        d.put("url", s.base() + "page/wenzhang/" + a.optString("id") + "?from=app")
                .put("share", s.base() + "page/wenzhang/" + a.optString("id") + "?from=share")
                .put("head_img", host.optString("head_img")).put("followed", followed);
        return d;
    }

    /** Whether the member collected this article (a collect of type "3"). */
    static boolean collected(Store.User u, String articleId) {
        for (int i = 0; i < u.collects.length(); i++) {
            JSONObject o = u.collects.optJSONObject(i);
            if (o != null && "3".equals(o.optString("type")) && articleId.equals(o.optString("id"))) {
                return true;
            }
        }
        return false;
    }

    /** Whether the member follows this star. */
    public static boolean follows(Store.User u, String starId) {
        JSONArray f = u.profile.optJSONArray("follows");
        for (int i = 0; f != null && i < f.length(); i++) {
            if (starId.equals(f.optString(i))) {
                return true;
            }
        }
        return false;
    }

    static JSONObject clubById(String id) {
        for (int i = 0; i < clubs.length(); i++) {
            if (clubs.optJSONObject(i).optString("id").equals(id)) {
                return clubs.optJSONObject(i);
            }
        }
        return null;
    }

    /** A club as the MemberClub model reads it, with its counts from the store. */
    static JSONObject club(JSONObject seed) throws Exception {
        String id = seed.getString("id");
        JSONObject c = new JSONObject(seed.toString());
        c.put("num_member", String.valueOf(clubUsers.get(id).size() + clubSeedMembers.get(id).size()))
                .put("num_activity", String.valueOf(3)).put("message_count", String.valueOf(clubSeedMembers.get(id).size() % 5));
        return c;
    }

    /** A club's entries (three topics, each on goods of data.json). */
    static JSONArray entries(ShopServer s, JSONObject club) throws Exception {
        String[] colors = {"#E8454A", "#3A8EE6", "bad-colour"};
        JSONArray out = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            String id = club.getString("id") + "0" + i;
            out.put(new JSONObject().put("id", id).put("name", club.getString("name") + "·第" + i + "期")
                    .put("class_id", club.getString("id")).put("img_url", "clubs/" + id + ".jpg")
                    .put("banner_url", s.base() + "page/topic/" + i).put("banner_content", "本期精选")
                    .put("isHome", "0").put("sort", String.valueOf(i)).put("type", club.getString("isGlobal"))
                    .put("color", colors[i - 1]));
        }
        return out;
    }
}
