package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import static stubserver.ShopServer.ok;
import static stubserver.ShopServer.reply;

/** Home-area paths: share orders, articles, hosts and member clubs. */
public class HomeRoutes {

    /** Share orders per page. */
    public static final int SHARE_PAGE = 3;

    /** Seeds of data.json: "hosts" (star_id, nickname, head_img, card_img, description, fans), "hostArticles" (the DaRen
     * fields plus "category", a host's tab 1..3), "clubs" (isGlobal "0" = with members, "1" = open to all) and
     * "clubMembers" (seed member names by club id); "shares" fills the store's feed. */
    static void register(ShopServer s) throws Exception {
        Store st = s.store;
        JSONArray clubs = st.data.getJSONArray("clubs");
        JSONArray seedShares = st.data.getJSONArray("shares");
        for (int i = 0; i < seedShares.length(); i++) {
            st.shares.put(seedShares.get(i));
        }
        for (int i = 0; i < clubs.length(); i++) {
            st.clubUsers.put(clubs.getJSONObject(i).getString("id"), new HashSet<Long>());
        }

        // ---- share orders ----
        s.route("v14/share-order/list", c -> {
            JSONArray page = ShopServer.pageOf(st.shares, c, SHARE_PAGE);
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
            JSONArray img = new JSONArray();
            for (int j = 0; c.files.containsKey("file[" + j + "]"); j++) {
                img.put(new JSONObject().put("img_url", c.server.base() + st.saveUpload(c.files.get("file[" + j + "]"))));
            }
            JSONObject p = c.user.profile;
            JSONObject shared = new JSONObject().put("id", String.valueOf(st.shares.length() + 1)).put("type_id", "0")
                    .put("user_id", String.valueOf(c.user.uid)).put("nickname", p.optString("nickname"))
                    .put("head_img", p.optJSONObject("memberInfo") == null ? "" : p.optJSONObject("memberInfo").optString("head_img"))
                    .put("content", c.str("content")).put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                    .put("like", "0").put("img", img);
            // in front of the feed
            for (int i = st.shares.length(); i > 0; i--) {
                st.shares.put(i, st.shares.get(i - 1));
            }
            st.shares.put(0, shared);
            return reply(0, "晒单成功", new JSONObject().put("id", shared.getString("id")));
        });

        // ---- articles ----
        s.route(com.talrozo.club.phone.api.APIServer.GET_ATICLE, c -> {
            JSONObject a = article(st, c.str("article_id"));
            if (a == null) {
                return reply(1, "文章不存在", null);
            }
            String id = a.optString("id");
            Set<Long> liked = st.likes.computeIfAbsent(id, k -> new HashSet<Long>());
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
            if (!st.likes.computeIfAbsent(a.optString("id"), k -> new HashSet<Long>()).add(c.user.uid)) {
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
            for (JSONArray all : new JSONArray[]{st.data.optJSONArray("hostArticles"), st.data.optJSONArray("articles")}) {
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
                JSONObject club = club(st, clubs.getJSONObject(i));
                boolean in = c.user != null && st.clubUsers.get(club.getString("id")).contains(c.user.uid);
                (in ? follow : notFollow).put(club);
            }
            return ok(new JSONObject().put("follow", follow).put("not_follow", notFollow));
        });
        s.route("v14/rotariansremit/ploy-list", c -> {
            JSONObject club = clubById(st, c.str("id"));
            if (club == null) {
                return reply(1, "俱乐部不存在", null);
            }
            return ok(new JSONObject().put("list", entries(s, club)));
        });
        s.route("v14/rotariansremit/user-list", c -> {
            if (c.user == null) {
                return reply(401, "请先登录", null);
            }
            JSONObject club = clubById(st, c.str("id"));
            if (club == null) {
                return reply(1, "俱乐部不存在", null);
            }
            JSONArray out = new JSONArray();
            for (Long uid : st.clubUsers.get(club.getString("id"))) {
                Store.User u = st.users.get(uid);
                JSONObject mi = u.profile.optJSONObject("memberInfo");
                out.put(new JSONObject().put("id", String.valueOf(uid)).put("name", u.profile.optString("nickname"))
                        .put("img_url", mi == null ? "" : mi.optString("head_img")).put("type", "0"));
            }
            JSONArray seed = st.data.getJSONObject("clubMembers").getJSONArray(club.getString("id"));
            for (int i = 0; i < seed.length(); i++) {
                out.put(new JSONObject().put("id", club.getString("id") + "-" + (i + 1)).put("name", seed.getString(i))
                        .put("img_url", "avatars/club" + club.getString("id") + "-" + (i + 1) + ".jpg").put("type", "0"));
            }
            return ok(out);
        });
        s.route("v14/rotariansremit/add-tg-ploy-class", c -> {
            if (c.user == null) {
                return reply(401, "请先登录", null);
            }
            JSONObject club = clubById(st, c.str("id"));
            if (club == null) {
                return reply(1, "俱乐部不存在", null);
            }
            if (!st.clubUsers.get(club.getString("id")).add(c.user.uid)) {
                return reply(2, "已经加入了", null);
            }
            return reply(0, "加入成功", null);
        });
        s.route("v14/rotariansremit/cancel-ploy", c -> {
            if (c.user == null) {
                return reply(401, "请先登录", null);
            }
            JSONObject club = clubById(st, c.str("id"));
            if (club == null || !st.clubUsers.get(club.getString("id")).remove(c.user.uid)) {
                return reply(2, "你没有加入这个俱乐部", null);
            }
            return reply(0, "已退出俱乐部", null);
        });
    }

    /** An article of data.json "hostArticles" or "articles", by id. */
    static JSONObject article(Store st, String id) {
        JSONObject a = MallRoutes.byKey(st.data.optJSONArray("hostArticles"), "id", id);
        return a != null ? a : MallRoutes.byKey(st.data.optJSONArray("articles"), "id", id);
    }

    /** A host (data.json "hosts") or a star ("stars"), by star id. */
    static JSONObject host(Store st, String starId) {
        for (JSONArray all : new JSONArray[]{st.data.optJSONArray("hosts"), st.data.optJSONArray("stars")}) {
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

    static JSONObject clubById(Store st, String id) {
        return MallRoutes.byKey(st.data.optJSONArray("clubs"), "id", id);
    }

    /** A club as the MemberClub model reads it, with its counts from the store. */
    static JSONObject club(Store st, JSONObject seed) throws Exception {
        String id = seed.getString("id");
        int seeded = st.data.getJSONObject("clubMembers").getJSONArray(id).length();
        return new JSONObject(seed.toString()).put("num_member", String.valueOf(st.clubUsers.get(id).size() + seeded))
                .put("num_activity", String.valueOf(3)).put("message_count", String.valueOf(seeded % 5));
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
