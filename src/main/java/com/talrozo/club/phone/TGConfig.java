/*
 * Holds process-wide settings as static fields, plus the start-up steps that fill them:
 * directories, the HTTP queue, the image loader, logging, the stored user, screen size and the
 * font. TGApplication.onCreate runs the steps that need no screen. initImageLoader reads the image
 * directory that initDirectory sets, so initDirectory must run first. getAtom builds the JSON
 * session descriptor from UserManager and the app version, so the application instance must
 * already be set.
 */
package com.talrozo.club.phone;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.model.Tab;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.imageload.ImageLoaderConfiguration;
import com.talrozo.framework.core.network.HttpClient;
import com.talrozo.framework.core.utils.TLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * App-wide settings and the start-up steps. Every init step may run more than once (the
 * application and SplashActivity both run them).
 */
public class TGConfig {
    /**
     * Display size in pixels, set by initUiParams; zero until it has run.
     */
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    /**
     * The app font, set by initTypeface; null until then.
     */
    public static Typeface tf;
    /** The mall tab shown last. */
    public static int tabIndex = 0;
    /** The mall tabs, null until v14/home/classes-show has been read. */
    public static ArrayList<Tab> tabs;
    public static ArrayList<String> hotWords = new ArrayList<String>();

    /**
     * The session and device descriptor sent with every request:
     * {"uid":<long>,"token":"<text>","version":"<name>","platform":"android"}.
     */
    public static String getAtom() {
        UserManager userManager = UserManager.getInstance();
        JSONObject atom = new JSONObject();
        try {
            atom.put("uid", userManager.getUid());
            // A missing token is sent as an empty string, so the key is always present.
            atom.put("token", userManager.getToken() == null ? "" : userManager.getToken());
            atom.put("version", TGApplication.getAppInstance().getVersionName());
            atom.put("platform", "android");
        } catch (JSONException e) {
            // If a put fails, the returned text still holds the keys added before it.
            TLog.e("atom error");
        }
        return atom.toString();
    }

    public static void initDirectory() {
        Context context = TGApplication.getAppInstance();
        // This returns null when external storage is unavailable; the internal files directory is
        // then used instead.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        TGConstant.ROOT = root.getAbsolutePath();
        TGConstant.LOCAL_EXTERNAL_FILE = TGConstant.ROOT + "/file";
        TGConstant.LOCAL_EXTERNAL_CACHE = TGConstant.ROOT + "/cache";
        TGConstant.LOCAL_EXTERNAL_IMAGE = TGConstant.ROOT + "/image";
        // The mkdirs results are not checked; a directory that already exists simply stays as it
        // is.
        new File(TGConstant.LOCAL_EXTERNAL_FILE).mkdirs();
        new File(TGConstant.LOCAL_EXTERNAL_CACHE).mkdirs();
        new File(TGConstant.LOCAL_EXTERNAL_IMAGE).mkdirs();
    }

    public static void initHttp() {
        // Called for its effect; the returned queue is discarded.
        HttpClient.getInstance().getRequestQueue();
    }

    public static void initImageLoader() {
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder()
                .setDiskCacheDir(TGConstant.LOCAL_EXTERNAL_IMAGE)
                .setCurVersion(TGApplication.getAppInstance().getVersionCode())
                .build());
    }

    /** The app keeps no database. */
    public static void initDataBase(Context context) {
    }

    public static void initUiParams(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;
    }

    public static void initLog() {
        TLog.isDebug = true;
    }

    public static void initTypeface(Context context) {
        try {
            tf = Typeface.createFromAsset(context.getAssets(), "fonts/tg.ttf");
        } catch (RuntimeException e) {
            TLog.e("font fonts/tg.ttf not found");
            // With the default typeface as fallback, tf is never null after this call.
            tf = Typeface.DEFAULT;
        }
    }

    public static void initUserData() {
        UserManager.getInstance().loadUserInfo();
    }
}
