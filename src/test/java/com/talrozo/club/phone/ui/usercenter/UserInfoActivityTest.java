/*
 * Edits each profile field in UserInfoActivity and checks both the label on screen and the user's
 * profile in the server store. The activity is opened through TGGT.gotoUserInfo from a settings
 * screen. Fields set through dialogs are changed by reaching into the latest dialog and clicking
 * its buttons. The avatar test plays the camera's part in GetPhotoActivity: it writes the picture
 * itself and returns the result. It then downloads the uploaded image from the address APIServer
 * builds.
 */
package com.talrozo.club.phone.ui.usercenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.ServerTest;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.ui.common.GetPhotoActivity;
import com.talrozo.club.phone.ui.common.widget.birthwheel.widget.views.WheelView;
import com.talrozo.club.phone.utils.TGGT;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My profile: nickname, sex, birthday, city and avatar, each saved on the server and shown again. */
public class UserInfoActivityTest extends ServerTest {

    private UserInfoActivity open() {
        // Settings is launched only to give the navigation call an Activity to start from.
        Activity host = launch(SettingsActivity.class, new Intent());
        TGGT.gotoUserInfo(host);
        return launch(UserInfoActivity.class, nextStarted());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void nicknameAndSexFromTheirDialogs() throws Exception {
        Store.User u = signedIn("13800000201");
        UserInfoActivity activity = open();
        activity.findViewById(R.id.rlNickname).performClick();
        // Confirming the nickname dialog untouched leaves the nickname as the phone number the
        // account signed in with.
        ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm).performClick();
        assertEquals("13800000201", text(activity, R.id.tvNickname));
        activity.findViewById(R.id.rlNickname).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.etUserName)).setText("小王");
        ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm).performClick();
        await(() -> "小王".equals(text(activity, R.id.tvNickname)));
        activity.findViewById(R.id.rlSex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rbWoman).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm).performClick();
        await(() -> activity.getString(R.string.usercenter_sex_woman).equals(text(activity, R.id.tvSex)));
        assertEquals("小王", u.profile.getString("nickname"));
        // The store records the woman choice as sex 2 in memberInfo.
        assertEquals(2, u.profile.getJSONObject("memberInfo").getInt("sex"));
    }

    @Test
    public void birthdayFromTheWheelsAndCityFromTheList() throws Exception {
        Store.User u = signedIn("13800000202");
        UserInfoActivity activity = open();
        activity.findViewById(R.id.rlBirthday).performClick();
        AlertDialog wheels = ShadowAlertDialog.getLatestAlertDialog();
        ((WheelView) wheels.findViewById(R.id.wvYear)).setCurrentItem(1990 - 1900);
        ((WheelView) wheels.findViewById(R.id.wvMonth)).setCurrentItem(4);
        ((WheelView) wheels.findViewById(R.id.wvDay)).setCurrentItem(19);
        // The wheels are zero-based from 1900 and from month 1 and day 1: index 90 is 1990, index
        // 4 is May and index 19 is the 20th, which gives "1990-05-20".
        wheels.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "1990-05-20".equals(text(activity, R.id.tvBirthday)));
        activity.findViewById(R.id.rlCity).performClick();
        // The city dialog opens later, so the test waits until the latest alert dialog is no
        // longer the wheel dialog before clicking in it.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != wheels);
        // Item 1 of the city list is 上海市.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        await(() -> "上海市".equals(text(activity, R.id.tvCity)));
        assertEquals("1990-05-20", u.profile.getJSONObject("memberInfo").getString("birthday"));
    }

    @Test
    public void avatarFromTheCamera() throws Exception {
        Store.User u = signedIn("13800000203");
        UserInfoActivity activity = open();
        activity.findViewById(R.id.rlHead).performClick();
        // Item 0 of the avatar menu is the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        GetPhotoActivity photo = launch(GetPhotoActivity.class, nextStarted());
        Intent camera = shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test stands in for the camera by writing a JPEG to the file the capture intent asked
        // for.
        try (FileOutputStream file = new FileOutputStream(new File(out.getPath()))) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        // After the result is delivered the photo screen finishes, and the upload continues on its
        // own, hence the await that follows.
        shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(photo.isFinishing());
        // The avatar becomes the path under uploads/ that the server returned.
        await(() -> UserManager.getInstance().loginUser.avatar.startsWith("uploads/"));
        String head = u.profile.getJSONObject("memberInfo").getString("head_img");
        assertEquals(head, UserManager.getInstance().loginUser.avatar);
        // the picture comes back at the address the app builds for it
        try (java.io.InputStream in = new java.net.URL(APIServer.getImageHeadUrl(head)).openStream()) {
            // The bytes fetched from the built address must equal the bytes the server stored for
            // that upload.
            assertArrayEquals(server.store.uploads.get(head), in.readAllBytes());
        }
    }
}
