/*
 * A form for resetting a password by phone number, wired up from its inflated layout.
 * onFinishInflate finds the fields and registers this view as the click handler for the confirm
 * button and the back-to-login text. Confirm sends the trimmed phone number and new password to
 * the server only when UserManager accepts them. The shared callback then shows the outcome in a
 * toast and, on status 0, asks the listener to dismiss the parent. Back hands off to the listener,
 * and with no listener set both navigation steps are skipped.
 */
package com.talrozo.club.phone.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIUser;
import com.talrozo.club.phone.interfaces.ViewSwitchListener;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.network.ResponseCallback;

import org.json.JSONObject;

/**
 * 修改密码界面
 */

public class UpdatePasswordView extends RelativeLayout implements View.OnClickListener {

    public EditText etPhoneNumber;
    public TGEditText etNewPassword;
    public Button btConfirm;
    public TextView tvBackLogin;

    /**
     * Optional; every use is null-checked.
     */
    private ViewSwitchListener listener = null;

    public UpdatePasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        etPhoneNumber = (EditText) findViewById(R.id.etPhoneNumber);
        etNewPassword = (TGEditText) findViewById(R.id.etNewPassword);

        btConfirm = (Button) findViewById(R.id.btConfirm);
        tvBackLogin = (TextView) findViewById(R.id.tvBackLogin);

        btConfirm.setOnClickListener(this);
        tvBackLogin.setOnClickListener(this);
    }

    public void setViewSwitchListener(ViewSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btConfirm: // 确定
                // Leading and trailing spaces are dropped before validation, so " 123 " is checked
                // and sent as "123".
                String phoneNumber = etPhoneNumber.getText().toString().trim();
                String newPassword = etNewPassword.getText().toString().trim();

                if (UserManager.isoldPasswordAndPasswordValid(phoneNumber, newPassword)) {
                    // 参数正确发送更新密码请求
                    APIUser.updatePassword(phoneNumber, newPassword, null, findPasswordCallback);
                }
                break;

            case R.id.tvBackLogin: // 返回登录view
                if (listener != null) {
                    listener.gotoLoginView();
                }
                break;
        }
    }

    ResponseCallback findPasswordCallback = new ResponseCallback() {

        @Override
        public void onSuccess(int statusCode, String responseString, JSONObject jsonObject) {
            if (statusCode == 0) {
                // On success the raw response text is shown; on any other status only the message
                // field of the JSON is shown.
                TGToast.show(responseString);
                if (listener != null) {
                    listener.dismissParent();
                }
            } else {
                TGToast.show(jsonObject.optString("message"));
            }
        }

        @Override
        public void onError(VolleyError volleyError) {
            TGCheck.showNotNetWork(volleyError);
        }

    };
}
