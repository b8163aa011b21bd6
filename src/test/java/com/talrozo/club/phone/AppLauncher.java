/*
 * Drives the app from its launcher intent through a first launch, the home tabs, the login prompt
 * and two later launches, writing a PNG at each stop. Each step acts on the current screen and
 * runs the main looper with settle so replies and images arrive. It then takes the next started
 * intent and builds that activity. The launch intent is read once in launch and reused by later.
 */
package com.talrozo.club.phone;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TabHost;

import com.talrozo.club.phone.ui.SplashActivity;
import com.talrozo.club.phone.ui.common.adapter.GuidePagerAdapter;
import com.talrozo.club.phone.ui.home.ActivtionActivity;
import com.talrozo.club.phone.ui.home.MainActivity;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: launches the app as Android does (the manifest's launcher intent), follows
 * each screen it opens and saves a PNG of every screen it reaches to target/screens/.
 */
public class AppLauncher extends ServerTest {

    private final File dir = new File("target/screens");
    private Intent start;

    @Test
    public void launch() throws Exception {
        dir.mkdirs();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no launcher in the manifest", start);

        // First launch: the splash shows the guide pages.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, start).setup().get();
        settle(1);
        ViewPager guide = (ViewPager) splash.findViewById(R.id.vpGuide);
        GuidePagerAdapter pages = (GuidePagerAdapter) guide.getAdapter();
        // Each guide page is selected without animation (false), so the picture shows the page
        // already in place.
        for (int i = 0; i < pages.getCount(); i++) {
            guide.setCurrentItem(i, false);
            settle(1);
            save(splash, "01-first-launch-guide-" + (i + 1));
        }
        // The last page's button goes home.
        View enter = null;
        // Looks through the pages the pager holds for a visible enter button; if more than one is
        // visible, the last one found is kept.
        for (int i = 0; i < guide.getChildCount(); i++) {
            View b = guide.getChildAt(i).findViewById(R.id.btEnter);
            if (b.getVisibility() == View.VISIBLE) {
                enter = b;
            }
        }
        enter.performClick();
        MainActivity home = follow(MainActivity.class);
        TabHost tabs = (TabHost) home.findViewById(android.R.id.tabhost);
        // Tab 3 is left out here, because while logged out it opens the login prompt, which is
        // saved on its own below.
        for (int i : new int[]{0, 1, 2, 4}) {
            tabs.getTabWidget().getChildAt(i).performClick();
            settle(3);
            save(home, "02-home-tab-" + i);
        }
        // The bag, logged out: the login prompt over the blurred home screen.
        tabs.getTabWidget().getChildAt(3).performClick();
        settle(2);
        // The latest dialog shown is the prompt opened by the tab click just before.
        Dialog login = ShadowDialog.getLatestDialog();
        save(home, "03-home-tab-3-login", login);
        login.dismiss();
        // Once signed in through the app's login path, the same tab click shows the signed-in page
        // rather than the prompt.
        signedIn("13860000001");
        tabs.getTabWidget().getChildAt(3).performClick();
        settle(3);
        save(home, "04-home-tab-3-signed-in");
        home.finish();

        // A later launch: home after two seconds, or the promotion page when the server has one.
        later("05-later-launch");
        // A launch while the server has a promotion (one is put there if data.json has none).
        Object had;
        // The server's threads also use the store, so it is read and changed under its lock, and
        // the old entry is kept in had.
        synchronized (server.store) {
            had = server.store.data.opt("activityTop");
            if (had == null) {
                server.store.data.put("activityTop", new JSONObject().put("top_img", "promotion.png")
                        .put("name", "限时特卖").put("url", server.base() + "page/topic/1")
                        .put("share", "限时特卖").put("description", "会员专享"));
            }
        }
        try {
            later("06-promotion-launch");
        } finally {
            synchronized (server.store) {
                // Removing and then calling putOpt restores the earlier entry, or leaves the key
                // absent when had is null, because putOpt skips a null value; later tests see the
                // store as it was.
                server.store.data.remove("activityTop");
                server.store.data.putOpt("activityTop", had);
            }
        }
    }

    /**
     * Builds a new splash and saves it, then moves the looper clock 2.1 s on. If the next start is
     * the promotion page, it is saved and the clock moves 4.1 s more. Either way the start after
     * that must be home.
     */
    private void later(String name) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, start).setup().get();
        settle(2);
        save(splash, name + "-splash");
        // idleFor advances the looper's clock and runs the tasks that come due, so delayed posts
        // fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Intent next = nextStarted();
        if (next.getComponent().getClassName().equals(ActivtionActivity.class.getName())) {
            ActivtionActivity promotion = Robolectric.buildActivity(ActivtionActivity.class, next).setup().get();
            settle(3);
            save(promotion, name + "-promotion");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
            next = nextStarted();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle(3);
        save(home, name + "-home");
        home.finish();
    }

    /** The activity the last screen started, built and shown as Android does. */
    private <T extends Activity> T follow(Class<T> cls) {
        Intent next = nextStarted();
        assertNotNull("nothing was started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, next).setup().get();
        settle(3);
        return a;
    }

    /** Runs the main looper for a while, so replies from the server and images arrive. */
    private static void settle(int rounds) {
        // Each round is 20 steps of idle plus a 10 ms sleep, so settle(3) is 60 steps and at least
        // 600 ms of real time for network threads to post back.
        for (int i = 0; i < rounds * 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private void save(Activity a, String name) throws Exception {
        save(a, name, null);
    }

    /** Draws the screen, and the dialog over it in the middle, into a PNG the size of the screen. */
    private void save(Activity a, String name, Dialog dialog) throws Exception {
        View root = a.getWindow().getDecorView();
        DisplayMetrics dm = a.getResources().getDisplayMetrics();
        // The decor view is measured and laid out at the full display size before drawing, so the
        // picture always has the screen's size.
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View box = dialog.getWindow().getDecorView();
            // A width of 0 or below, as MATCH_PARENT and WRAP_CONTENT are, falls back to the
            // display width; the height may grow up to the screen's.
            int w = dialog.getWindow().getAttributes().width;
            box.measure(View.MeasureSpec.makeMeasureSpec(w > 0 ? w : dm.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
            box.layout(0, 0, box.getMeasuredWidth(), box.getMeasuredHeight());
            // Half the leftover space on each axis centres the box; a 600-wide box on a 1080-wide
            // screen starts at x 240.
            canvas.translate((dm.widthPixels - box.getWidth()) / 2f, (dm.heightPixels - box.getHeight()) / 2f);
            box.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
