/*
 * Builds server URLs. Endpoint paths are joined to a base URL read from the app's string
 * resources, and image paths become absolute URLs under the base's images folder. BASE_URL and the
 * page hosts are computed once, when the class loads, through TGApplication.getAppInstance(). The
 * class therefore must not be touched before the application's onCreate has set the instance.
 */
package com.talrozo.club.phone.api;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGApplication;

/**
 * Server addresses. The base URL is the string resource api_base_url; the paths are relative to it.
 */
public class APIServer {

    /**
     * Evaluated in the static initializer; a null application instance here makes class loading
     * fail with an exception.
     */
    public static final String BASE_URL = TGApplication.getAppInstance().getString(R.string.api_base_url);

    /**
     * Endpoint paths relative to BASE_URL, with no leading slash; callers pass them to getURL.
     */
    public static final String ACTIVITY_TOP = "v14/home/activity-top";
    public static final String ALL_SORT = "v14/category/all";
    public static final String APPRAISE_TAG = "v14/orders/comment-tag";
    public static final String CANCLE_CARE = "v14/star/cancel-follow";
    public static final String CARE = "v14/star/follow";
    public static final String CHECK_VERSION = "v14/home/version";
    public static final String DAREN_CARD = "v14/star/card";
    public static final String GET_ACT = "v14/home/activities";
    public static final String GET_ALL_CITY = "v14/address/all-city";
    public static final String GET_ATICLE = "v14/article/view";
    public static final String GET_BUY_GOODS_LIST = "v14/goods/limit-buy";
    public static final String GET_FOCUS = "v14/members/focus";
    public static final String GET_HR_MESSAGE = "v14/star/hr-message";
    public static final String GET_OVERSEE_MONEY = "v14/checkout/overseas-money";
    public static final String GET_PAY_VIP_REDPACKAGE_1 = "v14/checkout/vip-red-package";
    public static final String GET_PAY_VIP_REDPACKAGE_2 = "v14/checkout/pay-red-package";
    public static final String GET_SHARE_ORDER = "v14/share-order/list";
    public static final String HOME_DAREN = "v14/home/daren";
    public static final String HOME_GOODS = "v14/home/tab-goods";
    public static final String HOME_NEXT = "v14/home/next";
    public static final String HOME_TG = "v14/home/tg";
    public static final String HOT_SEARCH = "v14/goods/hot-search";
    public static final String IDCARD_CHECK = "v14/idcard/check";
    public static final String IDCARD_DELETE = "v14/idcard/del";
    public static final String IDCARD_LIST = "v14/idcard/list";
    public static final String IS_COLLECT = "v14/members/is-collect";
    public static final String IS_SHOW = "v14/home/is-show";
    public static final String JUDGE_SAVE = "v14/goods/judge-save";
    public static final String OBTAIN_POSTAGE = "v14/checkout/postage";
    public static final String ORDER_SHAI = "v14/share-order/add";
    public static final String SEND_VERIFI_CODE = "v14/members/send-code";
    public static final String SET_ATICLE_ZAN = "v14/article/zan";
    public static final String SHOPB_IS_EMPTY = "v14/cart/is-empty";
    public static final String STAR_INFO = "v14/star/info";
    public static final String STAR_LIST = "v14/star/list";
    public static final String shai_ping = "v14/star/articles";

    /**
     * These already contain BASE_URL, so they must not go through getURL again.
     */
    public static final String GOODS_DETAIL_HOST = BASE_URL + "page/goods/";
    public static final String GOODS_LIQUID_HOST = BASE_URL + "page/topic/";
    public static final String SHARE_GOODS_DETAIL = BASE_URL + "share/goods/";
    public static final String SHARE_GOODS_LIQUID = BASE_URL + "share/topic/";

    public static String getURL(String path) {
        // Plain concatenation with no separator added. For example, CARE gives BASE_URL
        // immediately followed by v14/star/follow, so a slash appears between them only if
        // api_base_url ends with one.
        return BASE_URL + path;
    }

    public static String getImageUrl(String path) {
        // Null and empty paths come back unchanged, as do absolute URLs; the "http" prefix check
        // also matches https.
        if (path == null || path.length() == 0 || path.startsWith("http")) {
            return path;
        }
        // One leading slash is dropped, so "/goods/a.jpg" and "goods/a.jpg" both become BASE_URL +
        // "images/goods/a.jpg".
        return BASE_URL + "images/" + (path.startsWith("/") ? path.substring(1) : path);
    }

    /** Pictures that users posted (share orders, reviews). */
    public static String getImageUrl2(String path) {
        // Applies exactly the same rules as getImageUrl.
        return getImageUrl(path);
    }

    /** Avatars: third-party sign-in gives absolute URLs, which pass unchanged. */
    public static String getImageHeadUrl(String path) {
        return getImageUrl(path);
    }
}
