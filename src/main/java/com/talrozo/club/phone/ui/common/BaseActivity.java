/*
 * Base screen that fixes the order of set-up: layout, then views, then event-bus registration. On
 * destroy it unregisters and cancels the requests tagged with getHttpTag. It also offers a loading
 * dialog, keyboard hiding and a runtime-permission helper. The helper keeps one pending callback
 * in a field, which the permission result or the rationale dialog consumes exactly once.
 */
package com.talrozo.club.phone.ui.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.ui.common.dialog.LoadingDialog;
import com.talrozo.framework.core.network.HttpClient;

import java.util.ArrayList;

/**
 * Base of every screen: sets the layout, builds the views, receives events while alive and cancels
 * its requests when destroyed.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Used to recognise this helper's answer in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_PERMISSION = 0x101;
    /**
     * The callback waiting for a permission answer. It is a plain field, not saved state, so it is
     * lost if the screen is recreated.
     */
    private PermissionCallback permissionCallback;

    /** Tag of this screen's requests; they are cancelled in onDestroy. */
    protected abstract String getHttpTag();

    protected abstract int getContentView();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView so subclasses can find their views. Registering
        // afterwards means no event arrives before the views exist.
        setContentView(getContentView());
        initView();
        EventEngine.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by tag stops replies from reaching a destroyed screen. Each subclass
        // therefore needs a tag unique to it.
        EventEngine.unregister(this);
        HttpClient.getInstance().cancel(getHttpTag());
    }

    /**
     * A no-op default, so every screen has the subscriber method the bus looks for. Subclasses
     * override it to react to events.
     */
    public void onEventMainThread(EventObj event) {
    }

    public void showLoading() {
        LoadingDialog.showLoadingDialog(this).show();
    }

    public void dismissLoading() {
        // Only the static dialog instance is dismissed; nothing happens if none was created.
        if (LoadingDialog.loadingDialog != null) {
            LoadingDialog.loadingDialog.dismiss();
        }
    }

    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // The window token comes from the focused view, so nothing happens when no view has focus.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Runs callback.hasPermission() once every permission is granted, asking the user for the
     * missing ones (with the rationale first when Android says it should be shown); otherwise
     * callback.noPermission().
     */
    protected void performCodeWithPermission(String rationale, PermissionCallback callback, String... permissions) {
        final ArrayList<String> missing = new ArrayList<String>();
        // Below API 23 permissions are granted at install time, so missing stays empty and the
        // callback runs at once.
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : permissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        // An empty permissions argument also lands here and calls hasPermission.
        if (missing.isEmpty()) {
            callback.hasPermission();
            return;
        }
        permissionCallback = callback;
        boolean showRationale = false;
        for (String permission : missing) {
            // The rationale dialog is shown if Android asks for it for any one of the missing
            // permissions.
            showRationale |= shouldShowRequestPermissionRationale(permission);
        }
        if (!showRationale) {
            requestPermissions(missing.toArray(new String[missing.size()]), REQUEST_CODE_PERMISSION);
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(missing.toArray(new String[missing.size()]), REQUEST_CODE_PERMISSION);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The field is cleared before the call, so a later result cannot answer
                        // the same request twice.
                        PermissionCallback cb = permissionCallback;
                        permissionCallback = null;
                        cb.noPermission();
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes, and results that arrive with no pending callback (for example after
        // recreation), are ignored.
        if (requestCode != REQUEST_CODE_PERMISSION || permissionCallback == null) {
            return;
        }
        PermissionCallback cb = permissionCallback;
        permissionCallback = null;
        // An empty result array, as for an interrupted request, counts as denied. For example,
        // [GRANTED, DENIED] also gives false, because every entry must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            cb.hasPermission();
        } else {
            cb.noPermission();
        }
    }

    public static interface PermissionCallback {
        void hasPermission();

        void noPermission();
    }
}
