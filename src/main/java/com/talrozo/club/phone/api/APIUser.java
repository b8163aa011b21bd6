/*
 * Builds and sends the app's user, address, ID-card, home-page and talent-list requests, one
 * static method per endpoint, with no fields or shared state. Each method creates a fresh TGParam,
 * which already carries the atom entry from its constructor, and puts its own fields under the
 * server's key names. It then hands params.encrypt() to the HttpClient singleton with a URL from
 * APIServer.getURL. The tag and callback are passed through untouched, so the caller sees any
 * response or failure only through that callback. Every method that takes a password posts its
 * MD5Util digest instead of the typed text.
 */
package com.talrozo.club.phone.api;

import com.talrozo.framework.core.network.HttpClient;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.MD5Util;
import com.talrozo.framework.core.utils.TLog;

/**
 * All methods are static and independent, so they can be called in any order; none reads or waits
 * for another's result.
 */
public class APIUser {
    /**
     * 登录
     *
     * @param username
     * @param password
     * @param tag
     * @param callback
     */
    public static void login(String username, String password, String tag, ResponseCallback callback) {
        // A new TGParam per call keeps one request's fields out of the next; the constructor has
        // already added atom.
        TGParam params = new TGParam();
        params.put("username", username);
        // This is the same MD5Util.getMD5 form that register and findPassword post, so all three
        // send a password in one format.
        params.put("password", MD5Util.getMD5(password));
        // Encryption is the last step, after every field has been put; this login path is a
        // literal string rather than an APIServer constant.
        HttpClient.getInstance().post(APIServer.getURL("v14/login"), params.encrypt(), tag,callback);
    }

    /**
     * 获取短信验证码
     *
     * @param isHave
     * @param type
     * @param username
     * @param tag
     * @param callback
     */
    public static void sendVerifrCode(String isHave, String type, String username, String tag, ResponseCallback callback) {
        // isHave and type are forwarded exactly as given, with no check in this method.
        TGParam params = new TGParam();
        params.put("isHave", isHave);
        params.put("type", type);
        params.put("username", username);
        HttpClient.getInstance().post(APIServer.getURL(APIServer.SEND_VERIFI_CODE), params.encrypt(), tag,callback);
    }

    /**
     * 第三方登录
     *
     * @param uid      用户id
     * @param type     登录类型
     * @param name     用户名
     * @param icon     头像
     * @param tag
     * @param callback
     */
    public static void thirdPartyLogin(String uid, String type, String name, String icon, String tag, String union_id, ResponseCallback callback) {
        // Logs every argument, union_id included, through TLog.e before the request is built.
        TLog.e(uid + "," + type + "," + name + "," + icon + "," + union_id);
        TGParam params = new TGParam();
        // Argument names differ from the posted keys: uid goes out as user_id and name as
        // user_name.
        params.put("user_id", uid);
        params.put("user_name", name);
        params.put("type", type);
        params.put("icon", icon);
        params.put("union_id", union_id);
        HttpClient.getInstance().post(APIServer.getURL("v14/login/applogin"), params.encrypt(), tag, callback);
    }

    public static void register(String username, String password, String vcode, String tag, ResponseCallback callback) {
        TGParam params = new TGParam();
        params.put("username", username);
        params.put("password", MD5Util.getMD5(password));
        params.put("verifyCode", vcode);
        // register and findPassword post the same four fields; only the literal type value (1
        // here, 2 there) and the endpoint differ.
        params.put("type", "1");
        // The log line carries the username and verification code but not the password.
        TLog.e(username + "," + vcode);
        HttpClient.getInstance().post(APIServer.getURL("v14/members/register"), params.encrypt(), tag, callback);
    }

    public static void findPassword(String username, String password, String vcode, String tag, ResponseCallback callback) {
        TGParam params = new TGParam();
        params.put("username", username);
        params.put("password", MD5Util.getMD5(password));
        params.put("verifyCode", vcode);
        params.put("type", "2");
        HttpClient.getInstance().post(APIServer.getURL("v14/members/forget"), params.encrypt(), tag, callback);
    }

    /**
     * No username is sent; both the old and the new password are hashed before posting, under
     * originalPwd and new_password.
     */
    public static void updatePassword(String oldPassword, String password, String tag, ResponseCallback callback) {
        TGParam params = new TGParam();
        params.put("originalPwd", MD5Util.getMD5(oldPassword));
        params.put("new_password", MD5Util.getMD5(password));
        HttpClient.getInstance().post(APIServer.getURL("v14/members/change-password"), params.encrypt(), tag, callback);
    }

    /**
     * 获取用户个人信息
     *
     * @param tag
     * @param callback
     */
    public static void getUserInfo(String tag, ResponseCallback callback) {
        // With no fields of its own, the body holds only the atom entry the constructor added.
        TGParam params = new TGParam();
        HttpClient.getInstance().post(APIServer.getURL("v14/members/profile"), params.encrypt(), tag, callback);
    }

    /**
     * 修改个人用户信息，为null的字段不提交
     *
     * @param nickname 用户昵称
     * @param head_img 用户头像
     * @param sex      性别
     * @param birthday 生日
     * @param interest 兴趣
     * @param job      职业
     * @param tag
     * @param callback
     */
    public static void updateUserInfo(String nickname, String head_img, String sex, String birthday, String interest, String job, String province, String city, String tag, ResponseCallback callback) {
        // Each field is put only when its argument is non-null, so null leaves that key out of the
        // request, while an empty string is still sent. For example, passing "1" for sex and null
        // for everything else posts only atom and sex.
        TGParam params = new TGParam();
        if (nickname != null) {
            params.put("nickname", nickname);
        }
        if (head_img != null) {
            params.put("head_img", head_img);
        }
        if (sex != null) {
            params.put("sex", sex);
        }
        if (birthday != null) {
            params.put("birthday", birthday);
        }
        if (interest != null) {
            params.put("interest", interest);
        }
        if (job != null) {
            params.put("job", job);
        }
        if (province != null) {
            params.put("province", province);
        }
        if (city != null) {
            params.put("city", city);
        }
        HttpClient.getInstance().post(APIServer.getURL("v14/members/updates"), params.encrypt(), tag, callback);
    }

    /**
     * 获取收货地址列表
     *
     * @param tag
     * @param callback
     */
    public static void getShippingAddressList(String tag, ResponseCallback callback) {
        TGParam params = new TGParam();
        HttpClient.getInstance().post(APIServer.getURL("v14/address/list"), params.encrypt(), tag, callback);
    }

    /**
     * 修改收货地址，为null的字段不提交
     *
     * @param id       地址id
     * @param province 省份
     * @param city     城市
     * @param address  详细地址
     * @param tag
     * @param callback
     */
    public static void modifyShippingAddress(long id, String consignee, String province, String city, String district, String address, String contactPhone, String isDefault, String tag, ResponseCallback callback) {
        TGParam params = new TGParam();
        // id is always sent, as its decimal string, so an id of 42 becomes "42"; every other field
        // is skipped when null.
        params.put("id", String.valueOf(id));
        if (consignee != null) {
            params.put("consignee", consignee);
        }
        if (province != null) {
            params.put("province", province);
        }
        if (city != null) {
            params.put("city", city);
        }
        if (district != null) {
            params.put("district", district);
        }
        if (address != null) {
            params.put("address", address);
        }
        if (contactPhone != null) {
            // Key names differ from the parameters here: contactPhone becomes contact_phone and
            // isDefault becomes is_default.
            params.put("contact_phone", contactPhone);
        }
        if (isDefault != null) {
            params.put("is_default", isDefault);
        }
        HttpClient.getInstance().post(APIServer.getURL("v14/address/edit"), params.encrypt(), tag, callback);
    }

    /**
     * 创建收货地址
     *
     * @param consignee
     * @param province
     * @param city
     * @param district
     * @param address
     * @param contactPhone
     * @param isDefault
     * @param tag
     * @param callback
     */
    public static void addShippingAddress(String consignee, String province, String city, String district, String address, String contactPhone, String isDefault, String tag, ResponseCallback callback) {
        // Unlike modifyShippingAddress, all seven fields are put unconditionally, with no null
        // check.
        TGParam params = new TGParam();
        params.put("consignee", consignee);
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        params.put("address", address);
        params.put("contact_phone", contactPhone);
        params.put("is_default", isDefault);
        HttpClient.getInstance().post(APIServer.getURL("v14/address/add"), params.encrypt(), tag, callback);
    }

    /**
     * 删除收货地址
     *
     * @param id
     * @param tag
     * @param callback
     */
    public static void deleteShippingAddress(long id, String tag, ResponseCallback callback) {
        TGParam params = new TGParam();
        // As in modifyShippingAddress, the long id is sent as its decimal string.
        params.put("id", String.valueOf(id));
        HttpClient.getInstance().post(APIServer.getURL("v14/address/del"), params.encrypt(), tag, callback);
    }

    public static void idCardList(String tag, ResponseCallback callback) {
        TGParam params = new TGParam();
        // Uses the APIServer.IDCARD_LIST constant; the body carries only atom.
        HttpClient.getInstance().post(APIServer.getURL(APIServer.IDCARD_LIST), params.encrypt(), tag, callback);
    }

    /**
     * 意见反馈
     *
     * @param content
     * @param tag
     * @param callback
     */
    public static void suggestionFeedback(String content, String tag, ResponseCallback callback) {
        TGParam params = new TGParam();
        // content is posted as given; its length and emptiness are not checked here.
        params.put("content", content);
        HttpClient.getInstance().post(APIServer.getURL("v14/members/suggestion"), params.encrypt(), tag, callback);
    }

    /**
     * 检查版本更新
     *
     * @param tag
     * @param callback
     */
    public static void checkNewVersions(String tag, ResponseCallback callback) {
        // checkVersion below posts to APIServer.CHECK_VERSION instead of this literal path; both
        // send only the atom entry.
        TGParam params = new TGParam();
        HttpClient.getInstance().post(APIServer.getURL("v14/members/check-version"), params.encrypt(), tag, callback);
    }

    /**
     * 应用推荐
     *
     * @param tag
     * @param callback
     */
    public static void appRecommend(String tag, ResponseCallback callback) {
        TGParam params = new TGParam();
        HttpClient.getInstance().post(APIServer.getURL("v14/goods/app-recommend"), params.encrypt(), tag, callback);
    }

    /**
     * 顶部提示语
     *
     * @param tag
     * @param callback
     */
    public static void vipReminder(String tag, ResponseCallback callback) {
        TGParam params = new TGParam();
        HttpClient.getInstance().post(APIServer.getURL("v14/members/prompt-info"), params.encrypt(), tag, callback);
    }

    /**
     * 拆红包
     *
     * @param orderSn
     * @param tag
     * @param callback
     */
    public static void giveRedpackage(String orderSn, String tag, ResponseCallback callback) {
        TGParam params = new TGParam();
        // The order number is sent under order_sn with no other field.
        params.put("order_sn", orderSn);
        HttpClient.getInstance().post(APIServer.getURL("v14/checkout/red-msg"), params.encrypt(), tag, callback);
    }

    /**
     * 检查版本更新
     *
     * @param tag
     * @param callback
     */
    public static void checkVersion(String tag, ResponseCallback callback) {
        TGParam params = new TGParam();
        HttpClient.getInstance().post(APIServer.getURL(APIServer.CHECK_VERSION), params.encrypt(), tag, callback);
    }

    public static void deleteIdCard(String id, String tag, ResponseCallback callback) {
        TGParam params = new TGParam();
        params.put("id", id);
        // Unlike deleteShippingAddress, the id already arrives as a String and is put as is.
        HttpClient.getInstance().post(APIServer.getURL(APIServer.IDCARD_DELETE), params.encrypt(), tag, callback);
    }

    /**
     * 首页banners
     *
     * @param tag
     * @param callback
     */
    public static void getBanner(String tag, ResponseCallback callback) {
        TGParam params = new TGParam();
        HttpClient.getInstance().post(APIServer.getURL("v14/home/banners"), params.encrypt(), tag, callback);
    }

    /**
     * 首页活动
     *
     * @param tag
     * @param callback
     */
    public static void getAct(String tag, ResponseCallback callback) {
        TGParam params = new TGParam();
        HttpClient.getInstance().post(APIServer.getURL("v14/home/act"), params.encrypt(), tag, callback);
    }

    public static void getGoods(String page, String tag, ResponseCallback callback) {
        TGParam params = new TGParam();
        // page is a string and is sent unparsed, so the caller chooses its numbering.
        params.put("page", page);
        HttpClient.getInstance().post(APIServer.getURL("v14/home/goods"), params.encrypt(), tag, callback);
    }

    /**
     * 首页专场置顶
     *
     * @param tag
     * @param callback
     */
    public static void activityTop(String tag, ResponseCallback callback) {
        TGParam params = new TGParam();
        HttpClient.getInstance().post(APIServer.getURL(APIServer.ACTIVITY_TOP), params.encrypt(), tag, callback);
    }

    //主页达人推荐
    public static void homeTg(String tag, ResponseCallback callback) {
        TGParam params = new TGParam();
        HttpClient.getInstance().post(APIServer.getURL(APIServer.HOME_TG), params.encrypt(), tag, callback);
    }

    //主页达人查看分类
    public static void homeNext(String cid, String tag, ResponseCallback callback) {
        TGParam params = new TGParam();
        params.put("cid", cid);
        HttpClient.getInstance().post(APIServer.getURL(APIServer.HOME_NEXT), params.encrypt(), tag, callback);
    }

    public static void homeDaRen(String page, String tag, ResponseCallback callback) {
        TGParam params = new TGParam();
        params.put("page", page);
        HttpClient.getInstance().post(APIServer.getURL(APIServer.HOME_DAREN), params.encrypt(), tag, callback);
    }

    //达人异步请求
    public static void homeGoods(String cid, String page, String tag, ResponseCallback callback) {
        TGParam params = new TGParam();
        params.put("page", page);
        params.put("cid", cid);
        // Logs the page and cid being requested before posting.
        TLog.e("page" + page + ",cid" + cid);
        HttpClient.getInstance().post(APIServer.getURL(APIServer.HOME_GOODS), params.encrypt(), tag, callback);
    }

    //星探列表
    public static void star_list(String cid, String page, String sort, String tag, ResponseCallback callback) {
        TGParam params = new TGParam();
        // cid, page and sort are all put without null checks.
        params.put("cid", cid);
        params.put("page", page);
        params.put("sort", sort);
        HttpClient.getInstance().post(APIServer.getURL(APIServer.STAR_LIST), params.encrypt(), tag, callback);
    }

    //星探详情
    public static void star_Info(String star_id, String type, String tag, ResponseCallback callback) {
        TGParam params = new TGParam();
        params.put("star_id", star_id);
        params.put("type", type);
        HttpClient.getInstance().post(APIServer.getURL(APIServer.STAR_INFO), params.encrypt(), tag, callback);
    }

    //达人详情 更多
    public static void star_card(String tag, ResponseCallback callback) {
        TGParam params = new TGParam();
        // The request carries nothing besides atom.
        HttpClient.getInstance().post(APIServer.getURL(APIServer.DAREN_CARD), params.encrypt(), tag, callback);
    }

    //关注达人
    public static void guanZhu(String star_id, String tag, ResponseCallback callback) {
        TGParam params = new TGParam();
        params.put("star_id", star_id);
        // guanZhu and cancleGuanZhu send the same star_id body; only the APIServer constant, CARE
        // or CANCLE_CARE, selects the action.
        HttpClient.getInstance().post(APIServer.getURL(APIServer.CARE), params.encrypt(), tag, callback);
    }

    //取消关注
    public static void cancleGuanZhu(String star_id, String tag, ResponseCallback callback) {
        TGParam params = new TGParam();
        params.put("star_id", star_id);
        HttpClient.getInstance().post(APIServer.getURL(APIServer.CANCLE_CARE), params.encrypt(), tag, callback);
    }

    //晒品
    public static void shai_ping(String type, String page, String tag, ResponseCallback callback) {
        TGParam params = new TGParam();
        params.put("type", type);
        params.put("page", page);
        // The endpoint is the lowercase APIServer.shai_ping field, named like this method.
        HttpClient.getInstance().post(APIServer.getURL(APIServer.shai_ping), params.encrypt(), tag, callback);
    }

    /**
     * 添加或修改身份证，id 为null时新增
     *
     * @param id       身份证id
     * @param name     真实姓名
     * @param number   身份证号
     * @param positive 正面照
     * @param opposite 反面照
     * @param tag
     * @param callback
     */
    public static void addIdCard(String id, String name, String number, String positive, String opposite, String tag, ResponseCallback callback) {
        TGParam params = new TGParam();
        // Only id is null-checked; name, number, positive and opposite are always put, so an edit
        // resends all four alongside the id.
        if (id != null) {
            params.put("id", id);
        }
        params.put("name", name);
        params.put("number", number);
        params.put("positive", positive);
        params.put("opposite", opposite);
        // Adding and editing share the v14/idcard/save path; whether id is present is the only
        // difference in the body.
        HttpClient.getInstance().post(APIServer.getURL("v14/idcard/save"), params.encrypt(), tag, callback);
    }

}
