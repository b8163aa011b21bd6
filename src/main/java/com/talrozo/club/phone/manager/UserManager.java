/*
 * Keeps the signed-in user in one process-wide instance and drives login, logout and profile
 * refresh through APIUser requests. The current uid is stored in TGSP under "sp_current_user_id",
 * and the full user record is cached through CacheManager under that uid, so loadUserInfo can
 * rebuild loginUser at startup. A phone or third-party login stores uid and token, saves them,
 * then calls getUserInfo, which fills the rest of loginUser, saves again and posts event 4097.
 * Logout clears the stored uid, swaps in an empty User and posts event 4098. The static validators
 * toast a message for the first empty field and return false.
 */
package com.talrozo.club.phone.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIUser;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.interfaces.CacheCallback;
import com.talrozo.club.phone.interfaces.ViewSwitchListener;
import com.talrozo.club.phone.model.User;
import com.talrozo.club.phone.ui.common.widget.CountDownButton;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGSP;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManager {
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile UserManager instance = null;

    /**
     * Replaced by logout, so callers should read it through getInstance() each time rather than
     * keep the old object; a uid of 0 means nobody is logged in.
     */
    public User loginUser = new User();

    private UserManager() {
    }

    /**
     * The unlocked check skips the monitor once the instance exists; the second check inside the
     * lock stops two threads that both saw null from each building one.
     */
    public static UserManager getInstance() {
        if (null == instance) {
            synchronized (UserManager.class) {
                if (null == instance) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * The cache key is the uid as text (uid 1024 gives key "1024"), the same key saveUserInfo
     * writes. The entry is merged into loginUser inside the callback. A null entry leaves
     * loginUser as it was, and text that is not JSON is only logged.
     */
    public void loadUserInfo() {
        long uid = TGSP.getLong("sp_current_user_id");
        // 0 is the value logout writes, so it means there is no remembered session to restore.
        if (uid != 0) {
            CacheManager.getInstance().loadCache(String.valueOf(uid), 0, new CacheCallback() {
                @Override
                public void onGetCache(String jsonString) {
                    if (jsonString != null) {
                        try {
                            loginUser.fromJson(new JSONObject(jsonString));
                            TLog.i(jsonString);
                        } catch (JSONException e) {
                            TLog.e("cache not json!");
                        }
                    }
                }
            });
        }
    }

    /**
     * The button is passed in so the callback can stop its countdown. Only status code 6 is
     * handled: the server message is toasted and the countdown is restored and cancelled. Other
     * codes and network errors leave the button counting.
     */
    public void sendVerifiCode(String isHave, String type, String username, final CountDownButton btSendVCode) {
        APIUser.sendVerifrCode(isHave, type, username, null, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String message, JSONObject jsonObject) {
                if (statusCode == 6) {
                    TGToast.show(message);
                    btSendVCode.restore();
                    btSendVCode.cancel();
                }
            }

            @Override
            public void onError(VolleyError e) {
            }
        });
    }




    /**
     * Stores loginUser as JSON under its uid, the key loadUserInfo reads, so uid must be set
     * before this is called; synchronized makes concurrent saves run one at a time.
     */
    public synchronized void saveUserInfo() {
        CacheManager.getInstance().saveCache(String.valueOf(loginUser.uid), loginUser.toJson().toString(), 0);
    }

    /**
     * Only a non-zero uid counts; the token is not checked.
     */
    public boolean isLogin() {
        return loginUser != null && loginUser.uid != 0;
    }

    /**
     * Only the remembered uid is cleared; the cached record stays under its uid key. The event is
     * posted after the reset so listeners already see the empty user.
     */
    public void logout() {
        TGSP.putLong("sp_current_user_id", 0);
        loginUser = new User();
        EventEngine.post(new EventObj(4098));
    }

    /**
     * Gives 0 when logged out.
     */
    public long getUid() {
        return isLogin() ? loginUser.uid : 0;
    }

    /**
     * Gives "" when logged out.
     */
    public String getToken() {
        return isLogin() ? loginUser.token : "";
    }

    public void loginCheck() {

    }

    public void updateUserInfo() {

    }


    /**
     * Phone is checked before password, so only one message is shown, e.g. both empty toasts only
     * the phone message. TextUtils.isEmpty treats null and "" alike.
     */
    public static boolean isPhoneAndPasswordValid(String phone, String password) {
        boolean bs = false;
        if (TextUtils.isEmpty(phone)) {
            TGToast.show(R.string.null_phone_number);
        } else if (TextUtils.isEmpty(password)) {
            TGToast.show(R.string.null_phone_password);
        } else {
            bs = true;
        }
        return bs;
    }

    /**
     * Makes the same checks and shows the same messages as isPhoneAndPasswordValid.
     */
    public static boolean isPhoneAndPasswordValidLogin(String phone, String password) {
        boolean bs = false;
        if (TextUtils.isEmpty(phone)) {
            TGToast.show(R.string.null_phone_number);
        } else if (TextUtils.isEmpty(password)) {
            TGToast.show(R.string.null_phone_password);
        } else {
            bs = true;
        }
        return bs;
    }


    /**
     * Both empty cases toast the same password message.
     */
    public static boolean isoldPasswordAndPasswordValid(String ordpassword, String password) {
        boolean bs = false;
        if (TextUtils.isEmpty(ordpassword)) {
            TGToast.show(R.string.null_phone_password);
        } else if (TextUtils.isEmpty(password)) {
            TGToast.show(R.string.null_phone_password);
        } else {
            bs = true;
        }
        return bs;
    }

    //登录并获取用户信息
    public static void goLoginSerVer(String phone, String pwd, final ViewSwitchListener listener, final Context context) {

        // On status 0 the uid and token in "data" are stored and saved before the profile request,
        // so the remembered session exists even if that request fails. Other codes toast the
        // response's "message" field, not the message argument.
        APIUser.login(phone, pwd, null, new ResponseCallback() {

            @Override
            public void onSuccess(int statusCode, String message, JSONObject jsonObject) {
                TLog.e("jsonObjectLLLLLL" + jsonObject);
                if (statusCode == 0) {
                    JSONObject json = jsonObject.optJSONObject("data");
                    long uid = json.optLong("uid");
                    String token = json.optString("token");
                    TGSP.putLong("sp_current_user_id", uid);
                    UserManager.getInstance().loginUser.uid = uid;
                    UserManager.getInstance().loginUser.token = token;
                    UserManager.getInstance().saveUserInfo();
                    UserManager.getUserInfo(listener, context);
                } else {
                    TGToast.show(jsonObject.optString("message"));
                }
            }

            @Override
            public void onError(VolleyError e) {
                // Network failures are reported through TGCheck.showNotNetWork, with no toast of
                // their own.
                TGCheck.showNotNetWork(e);
            }
        });

    }

    /**
     * Merges the profile into the existing loginUser, which keeps the uid and token set at login
     * unless "data" replaces them, then saves and posts 4097. A non-zero status code is dropped
     * without any message, and dismissParent runs only on success.
     */
    public static void getUserInfo(final ViewSwitchListener listener, final Context context) {
        APIUser.getUserInfo(null, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String message, JSONObject jsonObject) {
                if (statusCode == 0) {
                    TLog.e("data" + jsonObject + "----");
                    JSONObject json = jsonObject.optJSONObject("data");
                    UserManager.getInstance().loginUser.fromJson(json);
                    UserManager.getInstance().saveUserInfo();
                    EventEngine.post(new EventObj(4097));
                    if (context != null) {
                        // The one-shot "isGoto" flag is checked only when a context is given;
                        // third-party login passes null, so it never runs there.
                        SharedPreferences sharedPreferences = context.getSharedPreferences("isGoto", 0);
                        int aa = sharedPreferences.getInt("isGoto", 0);
                        if (aa == 1) {
                            // The wish to join, left by the member benefits page, is used once.
                            sharedPreferences.edit().putInt("isGoto", 0).apply();
                            // "status" arrives as text and is parsed, e.g. "2" gives 2 and posts
                            // event 28674, while "1" posts nothing.
                            if (Integer.parseInt(json.optString("status")) != 1) {
                                EventObj eventObj = new EventObj(28674);
                                EventEngine.post(eventObj);
                            }
                        }
                    }
                    if (listener != null) {
                        listener.dismissParent();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                TGCheck.showNotNetWork(error);
            }
        });
    }


    // 第三方登录，成功后获取用户信息
    public static void goLoginThirdParty(String uid, final String type, String name, String icon, String union_id, final ViewSwitchListener listener) {
        // Follows the same store, save, then fetch profile path as phone login, but a non-zero
        // status code shows nothing. Because it passes a null context, getUserInfo skips the
        // isGoto check.
        APIUser.thirdPartyLogin(uid, type, name, icon, null, union_id, new ResponseCallback() {

            @Override
            public void onSuccess(int statusCode, String message, JSONObject jsonObject) {
                if (statusCode == 0) {
                    JSONObject json = jsonObject.optJSONObject("data");
                    long uid = json.optLong("uid");
                    String isf = json.optString("first_login");
                    String token = json.optString("token");
                    // Only the exact string "0" posts event 28673 with the "success_prompt" text;
                    // a missing "first_login" key gives "", which posts nothing.
                    if (isf != null) {
                        if (isf.equals("0")) {
                            EventObj eventObj = new EventObj(28673);
                            eventObj.obj = json.optString("success_prompt");
                            EventEngine.post(eventObj);
                        }
                    }
                    TGSP.putLong("sp_current_user_id", uid);
                    UserManager.getInstance().loginUser.uid = uid;
                    UserManager.getInstance().loginUser.token = token;
                    UserManager.getInstance().saveUserInfo();
                    UserManager.getUserInfo(listener, null);
                }
            }

            @Override
            public void onError(VolleyError e) {
                TGCheck.showNotNetWork(e);
            }
        });
    }

    /**
     * Status 0 posts event 24631; other codes toast the server message. The message is read first
     * with getString, so a response without it reaches the catch, and then nothing is posted or
     * shown, even on status 0.
     */
    public static void deleteIdCard(String id) {
        APIUser.deleteIdCard(id, null, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String message, JSONObject jsonObject) {
                try {
                    String mess = jsonObject.getString("message");
                    if (statusCode == 0) {
                        EventObj eventObj = new EventObj(24631);
                        EventEngine.post(eventObj);
                    } else {
                        TGToast.show(mess);
                    }

                } catch (JSONException e) {
                }
            }

            @Override
            public void onError(VolleyError e) {
                TGCheck.showNotNetWork(e);
            }
        });
    }
}
