package com.talrozo.club.phone;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.talrozo.framework.core.utils.TLog;

/**
 * The application. It keeps itself for the app-wide classes (toasts, preferences, HTTP) and runs
 * the set-up that needs no screen, so a process restored straight into any screen is ready.
 */
public class TGApplication extends Application {
    private static TGApplication appInstance;

    public static TGApplication getAppInstance() {
        return appInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // appInstance is set before the TGConfig steps because they reach the context through
        // getAppInstance(). Setting it later would hand them null.
        appInstance = this;
        TGConfig.initDirectory();
        TGConfig.initHttp();
        TGConfig.initImageLoader();
        TGConfig.initLog();
        TGConfig.initUserData();
    }

    public int getVersionCode() {
        PackageInfo info = getPackageInfo();
        // Returns 1 when the package info cannot be read, so callers always get a usable code.
        return info != null ? info.versionCode : 1;
    }

    public String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info != null && info.versionName != null ? info.versionName : "";
    }

    private PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            TLog.e("package info not found");
            return null;
        }
    }
}
