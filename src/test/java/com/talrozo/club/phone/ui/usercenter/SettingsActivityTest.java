/*
 * Drives the settings screen and the screens it opens through Robolectric, against the server that
 * ServerTest provides. It opens the screen through the app's own navigation call and launches the
 * intent that call started. Where a scenario needs a session it signs in first, then clicks rows
 * and buttons. Work that finishes later, such as cache sizing, toasts and server replies, is
 * polled with await before any assertion. The helpers rely on nextStarted returning the intent
 * started by the preceding click or navigation call, so each start is taken off before the next
 * one is expected.
 */
package com.talrozo.club.phone.ui.usercenter;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.ServerTest;
import com.talrozo.club.phone.TGApplication;
import com.talrozo.club.phone.manager.CacheManager;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.utils.TGGT;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: cache, feedback, about, agreement, app recommendations, version check, log out. */
public class SettingsActivityTest extends ServerTest {

    /**
     * Going through TGGT.gotoSettings means the activity starts from the intent the app itself
     * builds, not from a hand-made one.
     */
    private SettingsActivity open() {
        TGGT.gotoSettings(TGApplication.getAppInstance());
        return launch(SettingsActivity.class, nextStarted());
    }

    /** Taps a settings row and starts the screen it asks for. */
    private static <T extends android.app.Activity> T tap(SettingsActivity settings, int row, Class<T> cls) {
        // The click has to start an activity synchronously, because nextStarted is read right
        // after it with no waiting.
        settings.findViewById(row).performClick();
        Intent intent = nextStarted();
        // Checking the component first makes a row that opens the wrong screen fail here, instead
        // of failing later inside launch.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return launch(cls, intent);
    }

    @Test
    public void cacheSizeAndClearingItKeepsTheSession() throws Exception {
        signedIn("13800000301");
        // A file of 3 << 20 = 3,145,728 bytes in the cache dir pushes the reported cache size into
        // megabytes.
        try (RandomAccessFile big = new RandomAccessFile(new File(TGApplication.getAppInstance().getCacheDir(), "big"), "rw")) {
            big.setLength(3 << 20);
        }
        SettingsActivity settings = open();
        TextView size = (TextView) settings.findViewById(R.id.tvCacheSize);
        // The size label is filled in later, so the test polls it instead of reading it once.
        await(() -> size.getText().toString().contains("MB"));
        settings.findViewById(R.id.rlClearCache).performClick();
        await(() -> settings.getString(R.string.usercenter_clean_cache_success).equals(lastToast()));
        // After clearing, the label must still show a size, just no longer in MB, which shows that
        // the 3 MB file went away.
        await(() -> size.getText().length() > 0 && !size.getText().toString().contains("MB"));
        // Saving and reading an LRU entry after the clear checks that the cache still works after
        // it was emptied.
        CacheManager.getInstance().saveCache("list", "[1]", CacheManager.TYPE_LRU);
        // A one-element array lets the load callback hand its value to the polling lambda, which
        // can only read effectively final locals.
        String[] lru = {null};
        await(() -> {
            CacheManager.getInstance().loadCache("list", CacheManager.TYPE_LRU, s -> lru[0] = s);
            return "[1]".equals(lru[0]);
        });
        // The session is still in the cache for the next launch.
        String[] user = {null};
        await(() -> {
            // The user record is keyed by the uid as a string under TYPE_NORMAL, and it must still
            // hold the signed-in phone number after the clear.
            CacheManager.getInstance().loadCache(String.valueOf(UserManager.getInstance().getUid()), CacheManager.TYPE_NORMAL, s -> user[0] = s);
            return user[0] != null && user[0].contains("13800000301");
        });
    }

    @Test
    public void feedbackIsSentUnlessBlank() {
        SuggestionFeedbackActivity feedback = tap(open(), R.id.rlFeedback, SuggestionFeedbackActivity.class);
        EditText text = (EditText) feedback.findViewById(R.id.edSuggestion);
        // Text made only of spaces counts as blank, so the app shows the empty-content toast and
        // the screen stays open.
        text.setText("   ");
        feedback.findViewById(R.id.btConfirm).performClick();
        assertEquals(feedback.getString(R.string.context_null), lastToast());
        assertFalse(feedback.isFinishing());
        text.setText("希望多上新品");
        // With real text the feedback is sent to the server, and the screen finishes only after
        // the reply, hence await instead of an immediate check.
        feedback.findViewById(R.id.btConfirm).performClick();
        await(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.feedback_success), lastToast());
    }

    @Test
    public void aboutAgreementAndAppRecommendations() throws Exception {
        SettingsActivity settings = open();
        AboutUsActivity about = tap(settings, R.id.rlAboutUs, AboutUsActivity.class);
        // The version label is expected to be the version format string filled with "1.0".
        assertEquals(about.getString(R.string.usercenter_version_format, "1.0"),
                ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
        ServiceAgreementActivity agreement = tap(settings, R.id.rlAgreement, ServiceAgreementActivity.class);
        String url = shadowOf((WebView) agreement.findViewById(R.id.wvAgreement)).getLastLoadedUrl();
        assertEquals(server.base() + "page/agreement", url);
        // The "\\A" delimiter makes Scanner return the whole response as one token, so the page
        // the WebView was pointed at is fetched and searched in full.
        assertTrue(new Scanner(new URL(url).openStream(), "utf-8").useDelimiter("\\A").next().contains("用户服务协议"));
        settings.findViewById(R.id.rlAppRecommend).performClick();
        // The app-recommendation row is only checked for the screen it starts; it is not launched
        // here.
        assertEquals(AppRecommendActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void versionCheckAndLogOut() throws Exception {
        signedIn("13800000302");
        SettingsActivity settings = open();
        settings.findViewById(R.id.rlCheckVersion).performClick();
        await(() -> settings.getString(R.string.usercenter_latest_version).equals(lastToast()));
        settings.findViewById(R.id.btLogout).performClick();
        // The left button of the logout prompt confirms, which signs the user out and finishes
        // settings.
        ShadowDialog.getLatestDialog().findViewById(R.id.btLeft).performClick();
        assertFalse(UserManager.getInstance().isLogin());
        assertTrue(settings.isFinishing());
    }
}
