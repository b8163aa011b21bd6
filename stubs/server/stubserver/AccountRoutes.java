/*
 * Registers the account paths on a ShopServer; each is a lambda over a Call that reads and changes
 * the shared in-memory Store and answers through ShopServer.ok or reply. Password sign-in compares
 * the stored password as plain text, then Store.signIn hands back the user's uid and token. Social
 * sign-in keys the user by "type:user_id" and creates that user on first use. Register and
 * forgot-password need the code that st.smsCodes holds for the phone, and drop it once it has been
 * used. Paths that act on the signed-in user answer 401 when the call carries none.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;

import static stubserver.ShopServer.ok;
import static stubserver.ShopServer.reply;

/** Account paths: sign-in, SMS codes, register, passwords, profile, feedback, versions, cities. */
public class AccountRoutes {

    static void register(ShopServer s) {
        Store st = s.store;
        s.route("v14/login", c -> {
            Store.User u = st.byPhone(c.str("username"));
            if (u == null || !u.password.equals(c.str("password"))) {
                return reply(2, "用户名或密码错误", null);
            }
            st.signIn(u);
            return ok(new JSONObject().put("uid", u.uid).put("token", u.token));
        });
        s.route("v14/login/applogin", c -> {
            String openId = c.str("type") + ":" + c.str("user_id");
            Store.User u = st.byPhone(openId);
            boolean first = u == null;
            if (first) {
                u = st.newUser(openId, "");
                u.profile.put("mobile", "").put("nickname", c.str("user_name")).put("user_id", c.str("user_id")).put("source", c.str("type"));
                u.profile.getJSONObject("memberInfo").put("head_img", c.str("icon"));
            }
            st.signIn(u);
            return ok(new JSONObject().put("uid", u.uid).put("token", u.token)
                    .put("first_login", first ? "0" : "1").put("success_prompt", first ? s.base() + "images/red-packet.png" : ""));
        });
        s.route(com.talrozo.club.phone.api.APIServer.SEND_VERIFI_CODE, c -> {
            String phone = c.str("username");
            boolean known = st.byPhone(phone) != null;
            if ("1".equals(c.str("type")) && known) {
                return reply(6, "该手机号已注册", null);
            }
            if ("2".equals(c.str("type")) && !known) {
                return reply(6, "该手机号未注册", null);
            }
            st.sendCode(phone);
            return ok(null);
        });
        s.route("v14/members/register", c -> {
            String phone = c.str("username");
            if (st.byPhone(phone) != null) {
                return reply(3, "该手机号已注册", null);
            }
            if (!codeMatches(st, phone, c.str("verifyCode"))) {
                return reply(4, "验证码错误", null);
            }
            st.newUser(phone, c.str("password"));
            st.smsCodes.remove(phone);
            return ok(null);
        });
        s.route("v14/members/forget", c -> {
            String phone = c.str("username");
            Store.User u = st.byPhone(phone);
            if (u == null) {
                return reply(3, "该手机号未注册", null);
            }
            if (!codeMatches(st, phone, c.str("verifyCode"))) {
                return reply(4, "验证码错误", null);
            }
            u.password = c.str("password");
            st.smsCodes.remove(phone);
            return ok(null);
        });
        s.route("v14/members/change-password", c -> {
            if (c.user == null) {
                return reply(401, "请先登录", null);
            }
            if (!c.user.password.equals(c.str("originalPwd"))) {
                return reply(2, "原密码错误", null);
            }
            c.user.password = c.str("new_password");
            return ok(null);
        });
        s.route("v14/members/profile", c -> {
            if (c.user == null) {
                return reply(401, "请先登录", null);
            }
            // The order badges of the "me" tab: type 1 = to pay, 3 and 8 = to receive, 4 = to review.
            int unpay = 0, untake = 0, uncomment = 0;
            // What the paid orders saved: red packets, offer codes and the member price.
            double saved = 0;
            for (int i = 0; i < st.orders.length(); i++) {
                JSONObject o = st.orders.getJSONObject(i);
                if (o.optLong("uid") == c.user.uid) {
                    int type = o.optInt("type");
                    unpay += type == 1 ? 1 : 0;
                    untake += type == 3 || type == 8 ? 1 : 0;
                    uncomment += type == 4 ? 1 : 0;
                    if (type != 1 && type != 6) {
                        saved += BagRoutes.parse(o.optString("red_envelope")) + BagRoutes.parse(o.optString("discount_code_money"))
                                + BagRoutes.parse(o.optString("vip_discount_money"));
                    }
                }
            }
            return ok(new JSONObject(c.user.profile.toString()).put("unpay", String.valueOf(unpay))
                    .put("untake", String.valueOf(untake)).put("uncomment", String.valueOf(uncomment)).put("total_reduction", BagRoutes.money(saved)));
        });
        // data.json "apps": the apps the "app recommend" screen lists
        s.route("v14/goods/app-recommend", c -> ok(st.data.getJSONArray("apps")));
        s.route("v14/members/updates", c -> {
            if (c.user == null) {
                return reply(401, "请先登录", null);
            }
            JSONObject p = c.user.profile;
            for (String k : new String[]{"nickname", "province", "city", "interest", "job"}) {
                if (c.params.has(k)) {
                    p.put(k, c.str(k));
                }
            }
            JSONObject info = p.getJSONObject("memberInfo");
            if (c.params.has("head_img")) {
                // A new photo comes as Base64 text of the picture; it is kept as an upload.
                String head = c.str("head_img");
                info.put("head_img", head.isEmpty() || head.startsWith("http") || head.startsWith("uploads/")
                        ? head : st.saveUpload(Base64.getMimeDecoder().decode(head)));
            }
            if (c.params.has("sex")) {
                info.put("sex", c.integer("sex", 0));
            }
            if (c.params.has("birthday")) {
                info.put("birthday", c.str("birthday"));
            }
            return ok(null);
        });
        s.route("v14/members/suggestion", c -> {
            if (c.str("content").trim().isEmpty()) {
                return reply(2, "内容不能为空", null);
            }
            st.suggestions.put(new JSONObject().put("uid", c.user == null ? 0 : c.user.uid).put("content", c.str("content")));
            return ok(null);
        });
        s.route(com.talrozo.club.phone.api.APIServer.CHECK_VERSION, c -> ok(version(st)));
        s.route("v14/members/check-version", c -> ok(version(st)));
        s.page("page/agreement", (rest, query) -> agreement());
        s.route(com.talrozo.club.phone.api.APIServer.GET_ALL_CITY, c -> ok(st.data.optJSONArray("cities") == null
                ? new JSONArray() : st.data.optJSONArray("cities")));
    }

    /** The user service agreement that the register form and the settings link to. */
    private static String agreement() {
        return "<html><head><meta charset=\"utf-8\"><title>用户服务协议</title></head><body>"
                + "<h3>用户服务协议</h3><p>欢迎使用特购社。注册或登录即表示您同意本协议。</p>"
                + "<p>1. 您应妥善保管账号和密码，因此产生的一切行为由您负责。</p>"
                + "<p>2. 我们依法保护您的个人信息，仅用于订单配送与售后服务。</p>"
                + "<p>3. 商品价格、库存以下单时页面显示为准。</p></body></html>";
    }

    private static JSONObject version(Store st) throws Exception {
        // The version name is derived from the code: latestVersionCode 12 gives "1.11". type is
        // fixed at "0" and url is empty.
        return new JSONObject().put("version", "1." + (st.latestVersionCode - 1)).put("version_code", String.valueOf(st.latestVersionCode))
                .put("type", "0").put("url", "");
    }

    private static boolean codeMatches(Store st, String phone, String code) {
        String kept = st.smsCodes.get(phone);
        return kept != null && kept.equals(code);
    }
}
