package com.talrozo.club.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.ui.common.dialog.LoadingDialog;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.network.HttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

import stubserver.ShopServer;
import stubserver.Store;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the stand-in server, started once, and waiting for its replies on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopServer.ensureStarted();
    }

    /**
     * Each test starts as a fresh app does. The app's statics outlive a test: the event bus would still hold the
     * screens of earlier tests (never destroyed), TGToast would hold back a repeated message, flags would stay set, and
     * the image loader would still wait for pictures whose requests the last test's end cancelled.
     */
    @Before
    public void signedOut() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field shown = TGToast.class.getDeclaredField("lastShowMsg");
        shown.setAccessible(true);
        shown.set(null, "");
        LoadingDialog.loadingDialog = null;
        Field images = ImageLoader.class.getDeclaredField("instance");
        images.setAccessible(true);
        images.set(null, null);
        TGConstant.IS_GO_VIP_RENEW = TGConstant.IS_LOADSHOPPING_BAF = TGConstant.IS_SHOW_BANC = TGConstant.IS_MEMBERS_MANAGER = false;
        UserManager.getInstance().logout();
    }

    /**
     * The app's request queue outlives the test: no reply to this test's requests may reach the next test's screens. The
     * replies already handed to the main looper are let through now, as cancelled ones: the queue holds back a later
     * request for the same address until they are.
     */
    @After
    public void repliesDropped() {
        HttpClient.getInstance().getRequestQueue().cancelAll(request -> true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the server's reply has been handled). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Read under the store's lock: conditions look at the server's state, which its threads change.
            synchronized (server.store) {
                if (done.getAsBoolean()) {
                    return;
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Starts the activity as Android does (create, start, resume, visible). */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The text of the last toast the app showed. */
    public static String lastToast() {
        return ShadowToast.getLatestToast() == null ? null
                : String.valueOf(((android.widget.TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.tvMsg)).getText());
    }

    /** A member known to the server, signed in through the app's login path. */
    public static Store.User signedIn(String phone) throws Exception {
        Store.User u;
        synchronized (server.store) {
            u = server.store.byPhone(phone);
            if (u == null) {
                u = server.store.newUser(phone, com.talrozo.framework.core.utils.MD5Util.getMD5("secret1"));
            }
        }
        // Signed out first, so that signing in again waits for the fresh profile.
        UserManager.getInstance().logout();
        UserManager.goLoginSerVer(phone, "secret1", null, null);
        await(() -> UserManager.getInstance().isLogin() && UserManager.getInstance().loginUser.mobile.equals(phone));
        return u;
    }
}
