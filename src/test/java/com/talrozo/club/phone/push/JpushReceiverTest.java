/*
 * Sends JPush broadcasts to the app's receiver and checks what it does. Registration, message and
 * notification pushes only write error-level log lines and start nothing. Opening a notification
 * starts the launcher when no task is running, and home with Settings above it when one is.
 */
package com.talrozo.club.phone.push;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.talrozo.club.phone.ServerTest;
import com.talrozo.club.phone.ui.SplashActivity;
import com.talrozo.club.phone.ui.home.MainActivity;
import com.talrozo.club.phone.ui.usercenter.SettingsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JpushReceiverTest extends ServerTest {

    /** A push broadcast as JPush sends it to the app's receiver (the manifest's filter). */
    private static void push(String action, String key, String value) {
        // Setting the package limits delivery to this app, and idling the main looper runs the
        // receiver before push returns.
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra(key, value));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only error-level entries count, and a match on part of the message is enough.
            if (item.type == Log.ERROR && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void registrationMessageAndNotificationAreLogged() {
        push(JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.EXTRA_REGISTRATION_ID, "reg-1386");
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "今日上新");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_ALERT, "您的订单已发货");
        assertTrue(logged("==注册得到的id是===reg-1386"));
        assertTrue(logged("==message===今日上新"));
        assertTrue(logged("==content===您的订单已发货"));
        // None of the three pushes above may start an activity.
        assertNull(nextStarted());
    }

    @Test
    public void openingANotificationStartsTheAppOrSettings() {
        // The app is not running: its launcher starts, in a new task.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{}");
        Intent launch = nextStarted();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The launcher intent must carry a bundle under Constants.EXTRA_BUNDLE.
        assertNotNull(launch.getBundleExtra(Constants.EXTRA_BUNDLE));

        // The app is running: home, with Settings on top (the newest start comes first).
        Application app = RuntimeEnvironment.getApplication();
        // Reporting a running task based on MainActivity makes the receiver treat the app as
        // running.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{}");
        // Both starts are taken off the queue here, so the check after the next push sees only
        // what that push started.
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A notification pushed with no extra payload opens the same screens.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_ALERT, "今日上新");
        // The extras hold only an alert text this time; the task list set above still applies, so
        // Settings is again the latest start.
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
