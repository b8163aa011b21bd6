/*
 * Drives the splash screen from the launcher intent through four outcomes. The first run shows the
 * guide pager. A later run jumps home after a delay. A promotion fetched from the server leads to
 * its topic, skip and timer paths. A refused storage permission closes the app. Time moves only
 * through wait(), which advances the main looper's clock, so each delay is checked from both sides
 * of the expected moment. withPromotion swaps the server's activityTop entry under the store's
 * lock and restores it afterwards, and it marks the app as already started so the guide is
 * skipped.
 */
package com.talrozo.club.phone.ui;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.ServerTest;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.ui.goods.LiquidGoodsActivity;
import com.talrozo.club.phone.ui.home.ActivtionActivity;
import com.talrozo.club.phone.ui.home.MainActivity;
import com.talrozo.club.phone.utils.TGSP;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends ServerTest {

    /** The app as the launcher starts it, the storage permission granted or not. */
    private static SplashActivity start(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        // Without this grant the splash has to ask for both storage permissions, which
        // refusedStoragePermissionClosesTheApp relies on.
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // The package's launch intent starts the app as a tap on its icon would.
        return launch(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private static void wait(int ms) {
        // idleFor runs every main-looper task that falls due within ms and moves the clock that
        // far, so delayed posts fire in their order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the test with the server's promotion set to promo (null: none), then puts it back. */
    private static void withPromotion(JSONObject promo, Runnable test) throws Exception {
        Object old;
        synchronized (server.store) {
            // Removing first and then calling putOpt means a null promo leaves the key absent,
            // because putOpt ignores null values.
            old = server.store.data.remove("activityTop");
            server.store.data.putOpt("activityTop", promo);
        }
        try {
            // With the first-start flag false, the splash takes the timed path instead of showing
            // the guide.
            TGSP.putBoolean("sp_is_first_start", false);
            test.run();
        } finally {
            // This runs even when an assertion fails, so later tests see the server as before; a
            // null old value again leaves the key absent.
            synchronized (server.store) {
                server.store.data.remove("activityTop");
                server.store.data.putOpt("activityTop", old);
            }
        }
    }

    @Test
    public void firstLaunchShowsTheGuideWhoseLastButtonGoesHome() {
        SplashActivity splash = start(true);
        assertTrue(TGConfig.SCREEN_WIDTH > 0);
        assertNotNull(TGConfig.tf);
        ViewPager guide = (ViewPager) splash.findViewById(R.id.vpGuide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // The pager has four pages, indexes 0 to 3, and setCurrentItem(3, false) jumps to the last
        // one without scrolling.
        assertEquals(4, guide.getAdapter().getCount());
        guide.setCurrentItem(3, false);
        // Lets the pager lay out the new page before its children are searched.
        wait(10);
        // Child order need not match page order, so every laid-out page is checked and only a
        // visible enter button is clicked.
        for (int i = 0; i < guide.getChildCount(); i++) {
            View enter = guide.getChildAt(i).findViewById(R.id.btEnter);
            if (enter.getVisibility() == View.VISIBLE) {
                enter.performClick();
            }
        }
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The flag is read with a default of true, so false here shows it was stored.
        assertFalse(TGSP.getBoolean("sp_is_first_start", true));
    }

    @Test
    public void laterLaunchGoesHomeAfterTwoSeconds() throws Exception {
        withPromotion(null, () -> {
            SplashActivity splash = start(true);
            assertEquals(View.GONE, splash.findViewById(R.id.vpGuide).getVisibility());
            // Waiting 1900 ms and then 200 ms brackets the two-second delay: nothing has started
            // at 1.9 s, and the main screen has started by 2.1 s.
            wait(1900);
            assertNull(nextStarted());
            wait(200);
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
            assertTrue(splash.isFinishing());
        });
    }

    @Test
    public void promotionPageOpensTheTopicOrGoesHome() throws Exception {
        String topic = server.base() + "page/topic/1";
        JSONObject promo = new JSONObject().put("top_img", "promo.png").put("name", "春季特卖").put("url", topic)
                .put("share", "春季特卖来了").put("description", "全场包邮");
        withPromotion(promo, () -> {
            int before = Replies.of(APIServer.ACTIVITY_TOP);
            start(true);
            // The promotion arrives over the network, so the timer check first waits for that
            // reply.
            await(() -> Replies.of(APIServer.ACTIVITY_TOP) > before);
            // At 2.1 s, with a promotion present, the next screen is ActivtionActivity, and the
            // image name travels as the extra img.
            wait(2100);
            Intent promotion = nextStarted();
            assertEquals(ActivtionActivity.class.getName(), promotion.getComponent().getClassName());
            assertEquals("promo.png", promotion.getStringExtra("img"));

            // The image opens the topic page; the timer then opens nothing more.
            ActivtionActivity page = launch(ActivtionActivity.class, promotion);
            page.findViewById(R.id.ivShow).performClick();
            Intent opened = nextStarted();
            assertEquals(LiquidGoodsActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(topic, opened.getStringExtra("url"));
            // 4100 ms passes the page's four-second timer, and nothing starts, so the image tap
            // has stopped that timer.
            wait(4100);
            assertNull(nextStarted());
            // Back on that topic page goes home once; a later topic page's back just closes it.
            launch(LiquidGoodsActivity.class, opened).findViewById(R.id.ivNewBack).performClick();
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
            // The same intent is launched a second time, and now back only finishes the page, so
            // the jump home happens once.
            LiquidGoodsActivity later = launch(LiquidGoodsActivity.class, opened);
            later.findViewById(R.id.ivNewBack).performClick();
            assertTrue(later.isFinishing());

            // Skip goes home at once; left alone, the page goes home after four seconds.
            launch(ActivtionActivity.class, promotion).findViewById(R.id.tvTime).performClick();
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
            ActivtionActivity waited = launch(ActivtionActivity.class, promotion);
            // Waiting 3900 ms and then 200 ms brackets the four-second timer.
            wait(3900);
            assertNull(nextStarted());
            wait(200);
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
            assertTrue(waited.isFinishing());
        });
    }

    @Test
    public void refusedStoragePermissionClosesTheApp() {
        SplashActivity splash = start(false);
        // The request code and permissions are kept so the denial can go back through the same
        // callback the system would call.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // Robolectric records the permission request as a started intent with the
        // request-permissions action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(splash.isFinishing());
        // Nothing starts past the two-second mark, so a refusal also stops the timed jump home.
        wait(2100);
        assertNull(nextStarted());
    }
}
