/*
 * Walks each view of the login dialog, opened from Settings' change-password row, against the test
 * server. Field checks answer with a toast before any request is sent. Server-side errors come
 * back as the server's own message and are awaited. A success either closes the dialog or switches
 * it to another view. SMS codes are read from server.store.smsCodes. Accounts are made with
 * signedIn and then logged out wherever a signed-out dialog is needed. Each test uses its own
 * phone number so accounts do not clash between tests.
 */
package com.talrozo.club.phone.ui.common;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.ServerTest;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.ui.common.dialog.LoginSystemDialog;
import com.talrozo.club.phone.ui.common.widget.FindPasswordView;
import com.talrozo.club.phone.ui.common.widget.LoginView;
import com.talrozo.club.phone.ui.common.widget.PhoneRegisterView;
import com.talrozo.club.phone.ui.common.widget.UpdatePasswordView;
import com.talrozo.club.phone.ui.usercenter.SettingsActivity;
import com.talrozo.club.phone.ui.usercenter.UserServiceActivity;
import com.talrozo.framework.core.utils.MD5Util;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The login dialog's four views: log in, register, reset a forgotten password, change the password. */
public class LoginSystemDialogTest extends ServerTest {

    /** Settings' "change password" row: the login dialog when signed out, else its change-password view. */
    private LoginSystemDialog openLogin() {
        launch(SettingsActivity.class, new Intent()).findViewById(R.id.rlChangePassword).performClick();
        // The click does not return the dialog, so the test takes the last one shown.
        return (LoginSystemDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(View v) {
        v.performClick();
        // await with a condition that is already true serves as a settle step after each click.
        await(() -> true);
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        // Both this test and changePasswordOldAndNew treat secret1 as the password an account has
        // after signedIn.
        signedIn("13800000101");
        UserManager.getInstance().logout();
        LoginSystemDialog dialog = openLogin();
        LoginView login = (LoginView) dialog.findViewById(R.id.loginView);
        // An empty phone fails the first check, and a phone without a password fails the second;
        // both show a toast at once.
        login.etPhoneNumber.setText("");
        click(login.btLogin);
        assertEquals(str(R.string.null_phone_number), lastToast());
        login.etPhoneNumber.setText("13800000101");
        click(login.btLogin);
        assertEquals(str(R.string.null_phone_password), lastToast());
        login.etPassword.setText("wrong1");
        click(login.btLogin);
        // A wrong password has to reach the server, so its toast is awaited rather than read
        // straight away.
        await(() -> "用户名或密码错误".equals(lastToast()));
        // Left by the member benefits page: after this login, go to the VIP page once.
        SharedPreferences isGoto = RuntimeEnvironment.getApplication().getSharedPreferences("isGoto", 0);
        // commit() writes synchronously, so the login sees the flag, and after login the flag is
        // reset to 0.
        isGoto.edit().putInt("isGoto", 1).commit();
        login.etPassword.setText("secret1");
        click(login.btLogin);
        await(() -> !dialog.isShowing());
        assertEquals("13800000101", UserManager.getInstance().loginUser.mobile);
        assertEquals(0, isGoto.getInt("isGoto", 0));
        UserManager.getInstance().logout();
        LoginView again = (LoginView) openLogin().findViewById(R.id.loginView);
        // After logout, the login view refills the last phone number used.
        assertEquals("13800000101", again.etPhoneNumber.getText().toString());
    }

    @Test
    public void registerWithSmsCodeThenLoggedIn() {
        String phone = "13800000102";
        LoginSystemDialog dialog = openLogin();
        click(dialog.findViewById(R.id.tvPhoneRegister));
        PhoneRegisterView reg = (PhoneRegisterView) dialog.findViewById(R.id.phoneRegisterView);
        assertEquals(View.VISIBLE, reg.getVisibility());
        // A ten-digit number fails the phone check, and no code is sent.
        reg.etPhoneNumber.setText("1380000010");
        click(reg.btSendVCode);
        assertEquals(str(R.string.error_phone_number), lastToast());
        reg.etPhoneNumber.setText(phone);
        click(reg.btSendVCode);
        await(() -> server.store.smsCodes.containsKey(phone));
        // Once a code has been sent, the send button stops taking clicks.
        assertFalse(reg.btSendVCode.isClickable());
        reg.etNewPassword.setText("pass123");
        // Picks a code that is sure to differ from the one sent, whichever code that was.
        reg.etAuthCode.setText("000000".equals(server.store.smsCodes.get(phone)) ? "111111" : "000000");
        click(reg.btConfirm);
        // With the service box unchecked, confirm stops at the toast asking the user to read the
        // terms.
        assertEquals(str(R.string.read_user_service), lastToast());
        click(reg.tvService);
        assertEquals(UserServiceActivity.class.getName(), nextStarted().getComponent().getClassName());
        reg.cbIsRead.setChecked(true);
        click(reg.btConfirm);
        // With the box checked, the wrong code goes to the server and is rejected there.
        await(() -> "验证码错误".equals(lastToast()));
        reg.etAuthCode.setText(server.store.smsCodes.get(phone));
        click(reg.btConfirm);
        await(() -> !dialog.isShowing());
        assertEquals(phone, UserManager.getInstance().loginUser.mobile);
    }

    @Test
    public void resetForgottenPasswordThenLogInWithIt() throws Exception {
        String phone = "13800000103";
        signedIn(phone);
        UserManager.getInstance().logout();
        LoginSystemDialog dialog = openLogin();
        click(dialog.findViewById(R.id.tvFindPassword));
        FindPasswordView find = (FindPasswordView) dialog.findViewById(R.id.findPasswordView);
        find.etPhoneNumber.setText(phone);
        click(find.btSendVCode);
        await(() -> server.store.smsCodes.containsKey(phone));
        find.etAuthCode.setText(server.store.smsCodes.get(phone));
        find.etNewPassword.setText("newpass1");
        click(find.btConfirm);
        LoginView login = (LoginView) dialog.findViewById(R.id.loginView);
        // A successful reset switches the dialog back to its login view, and the send button is
        // clickable again.
        await(() -> login.getVisibility() == View.VISIBLE);
        assertTrue(find.btSendVCode.isClickable());
        login.etPhoneNumber.setText(phone);
        login.etPassword.setText("newpass1");
        click(login.btLogin);
        await(() -> UserManager.getInstance().isLogin());
    }

    @Test
    public void changePasswordOldAndNew() throws Exception {
        String phone = "13800000104";
        signedIn(phone);
        LoginSystemDialog dialog = openLogin();
        // While signed in, the same row opens the dialog at its change-password view.
        UpdatePasswordView update = (UpdatePasswordView) dialog.findViewById(R.id.updatePasswordView);
        assertEquals(View.VISIBLE, update.getVisibility());
        update.etNewPassword.setText("secret2");
        click(update.btConfirm);
        assertEquals(str(R.string.null_phone_password), lastToast());
        // In this view etPhoneNumber holds the old password.
        update.etPhoneNumber.setText("wrongold");
        click(update.btConfirm);
        await(() -> "原密码错误".equals(lastToast()));
        update.etPhoneNumber.setText("secret1");
        click(update.btConfirm);
        await(() -> !dialog.isShowing());
        // The server keeps the MD5 of the new password.
        assertEquals(MD5Util.getMD5("secret2"), server.store.byPhone(phone).password);
    }
}
