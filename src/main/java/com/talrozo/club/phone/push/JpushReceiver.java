/*
 * Handles JPush broadcasts by branching on the intent action. Registration ids, custom messages
 * and arrived notifications are only logged. A tapped notification starts activities. If
 * SystemUtils reports the package as alive, it starts MainActivity with SettingsActivity stacked
 * on top. Otherwise it starts the package's launch intent with an empty bundle under
 * Constants.EXTRA_BUNDLE.
 */
package com.talrozo.club.phone.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.talrozo.club.phone.ui.home.MainActivity;
import com.talrozo.club.phone.ui.usercenter.SettingsActivity;
import com.talrozo.framework.core.utils.TLog;

/**
 * 自定义接收器
 */
public class JpushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        if (action.equals(JPushInterface.ACTION_REGISTRATION_ID)) {
            String id = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            TLog.e("====", "==注册得到的id是===" + id);
        } else if (action.equals(JPushInterface.ACTION_MESSAGE_RECEIVED)) {

            String title = bundle.getString(JPushInterface.EXTRA_TITLE);
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            TLog.e("====", "==title===" + title);
            TLog.e("====", "==message===" + message);
        } else if (action.equals(JPushInterface.ACTION_NOTIFICATION_RECEIVED)) {

            String content = bundle.getString(JPushInterface.EXTRA_ALERT);
            TLog.e("====", "==content===" + content);

        } else if (action.equals(JPushInterface.ACTION_NOTIFICATION_OPENED)) {
            //打开通知栏事件
            String type = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // The extra may be absent, in which case null is logged.
            TLog.e("====", "----->type" + type);
            // The package name is written out here and again in the else branch, so both must
            // change if the application id changes.
            if (SystemUtils.isAppAlive(context, "com.talrozo.club.phone")) {
                TLog.e("====", "==存在===");
                Intent launch = new Intent(context, MainActivity.class);
                // A receiver's context is not an activity, so the first intent in the stack needs
                // NEW_TASK to be started from here.
                launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent detail = new Intent(context, SettingsActivity.class);
                // startActivities builds the back stack in array order, so SettingsActivity shows
                // on top and back returns to MainActivity.
                Intent[] intents = { launch, detail };
                context.startActivities(intents);
            } else {
                // When the app is not alive, it starts from the package's normal launcher entry
                // instead of a fixed activity. RESET_TASK_IF_NEEDED returns an existing task to
                // its root.
                Intent launch = context.getPackageManager().
                        getLaunchIntentForPackage("com.talrozo.club.phone");
                launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // The bundle stays empty, so the launched activity finds the key present but with
                // no entries.
                Bundle b = new Bundle();

                launch.putExtra(Constants.EXTRA_BUNDLE, b);
                context.startActivity(launch);
            }

        } else if (action.equals(JPushInterface.EXTRA_EXTRA)) {
            TLog.e("====", bundle.getString(JPushInterface.EXTRA_EXTRA).toString());
        }

    }
}
