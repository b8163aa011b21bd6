/*
 * Checks login, refused login, registration with an SMS code, password change and a session kept
 * across launches against the test server. Each test signs in through ServerTest and runs the main
 * looper until the reply has been handled.
 */
package com.talrozo.club.phone.manager;

import com.talrozo.club.phone.ServerTest;
import com.talrozo.club.phone.api.APIUser;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.MD5Util;

import com.android.volley.VolleyError;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UserManagerTest extends ServerTest {

    /** Calls the API and waits for the server's code. */
    private static int codeOf(java.util.function.Consumer<ResponseCallback> call) {
        // The wait ends once the reply replaces the -1 marker, with the server's code, or with -2
        // on a network error; -1 and -2 are therefore markers here and not server codes.
        AtomicInteger code = new AtomicInteger(-1);
        call.accept(new ResponseCallback() {
            @Override
            public void onSuccess(int c, String message, JSONObject jsonObject) {
                code.set(c);
            }

            @Override
            public void onError(VolleyError error) {
                code.set(-2);
            }
        });
        await(() -> code.get() != -1);
        return code.get();
    }

    @Test
    public void loginGetsThisUsersProfileThroughTheSession() throws Exception {
        signedIn("13800000001");
        assertEquals("13800000001", UserManager.getInstance().loginUser.mobile);
        assertTrue(UserManager.getInstance().loginUser.token.length() > 0);
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        signedIn("13800000002");
        UserManager.getInstance().logout();
        UserManager.goLoginSerVer("13800000002", "wrong", null, null);
        await(() -> "用户名或密码错误".equals(lastToast()));
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void registerWithTheKeptSmsCodeOnly() throws Exception {
        String phone = "13900000003";
        assertEquals(0, codeOf(cb -> APIUser.sendVerifrCode("1", "1", phone, null, cb)));
        // The code the server kept for this number is read straight from its store, and a
        // different six-digit code serves as the wrong one.
        String kept = server.store.smsCodes.get(phone);
        String wrong = kept.equals("111111") ? "222222" : "111111";
        // The wrong code must be refused with code 4 before the kept code registers with 0.
        assertEquals(4, codeOf(cb -> APIUser.register(phone, "pass123", wrong, null, cb)));
        assertEquals(0, codeOf(cb -> APIUser.register(phone, "pass123", kept, null, cb)));
        UserManager.goLoginSerVer(phone, "pass123", null, null);
        await(() -> phone.equals(UserManager.getInstance().loginUser.mobile));
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() throws Exception {
        signedIn("13800000004");
        // The change is made while signed in, and it sends the old password along with the new
        // one.
        assertEquals(0, codeOf(cb -> APIUser.updatePassword("secret1", "secret2", null, cb)));
        UserManager.getInstance().logout();
        UserManager.goLoginSerVer("13800000004", "secret2", null, null);
        await(() -> UserManager.getInstance().isLogin());
        // The store keeps the MD5 of the password, as ServerTest's newUser is given too.
        assertEquals(MD5Util.getMD5("secret2"), server.store.byPhone("13800000004").password);
    }

    @Test
    public void staysLoggedInAcrossLaunchesUntilLogout() throws Exception {
        long uid = signedIn("13800000005").uid;
        // A one-element array lets the lambda record the cache contents; the wait polls until the
        // cache under the uid holds the phone number.
        String[] cached = {""};
        await(() -> {
            CacheManager.getInstance().loadCache(String.valueOf(uid), CacheManager.TYPE_NORMAL, c -> cached[0] = c);
            return cached[0] != null && cached[0].contains("13800000005");
        });
        // A new launch: the profile comes back from the cache under the kept uid.
        UserManager.getInstance().loginUser = new com.talrozo.club.phone.model.User();
        com.talrozo.club.phone.TGConfig.initUserData();
        await(() -> "13800000005".equals(UserManager.getInstance().loginUser.mobile));
        assertTrue(UserManager.getInstance().isLogin());
        UserManager.getInstance().logout();
        com.talrozo.club.phone.TGConfig.initUserData();
        // A condition that is true at once makes await idle the looper exactly once, letting
        // initUserData's posted work run before the check.
        await(() -> true);
        assertFalse(UserManager.getInstance().isLogin());
    }
}
