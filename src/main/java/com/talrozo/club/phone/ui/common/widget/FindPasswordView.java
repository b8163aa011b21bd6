/*
 * Handles the forgotten-password form. The send-code button checks the phone format, starts a
 * 60-second lockout on the CountDownButton and asks UserManager to send a code. The confirm button
 * validates phone and new password and submits them with the typed code through APIUser, whose
 * callback either resets the form and switches to login or shows the server message. The back link
 * also switches to login when a listener is set.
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
import com.talrozo.framework.core.utils.TLog;

import org.json.JSONObject;

/**
 * desc  : 忘记密码界面
 **/
public class FindPasswordView extends RelativeLayout implements View.OnClickListener {
    public EditText etPhoneNumber;
    public EditText etAuthCode;
    public TGEditText etNewPassword;
    public Button btConfirm;
    public TextView tvBackLogin;
    public CountDownButton btSendVCode;
    private ViewSwitchListener listener = null;

    public FindPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Child views are looked up only after inflation, so the layout must hold these ids with
        // these types, or the casts and listener setup fail.
        etPhoneNumber = (EditText) findViewById(R.id.etPhoneNumber);
        etAuthCode = (EditText) findViewById(R.id.etAuthCode);
        etNewPassword = (TGEditText) findViewById(R.id.etNewPassword);
        btConfirm = (Button) findViewById(R.id.btConfirm);
        tvBackLogin = (TextView) findViewById(R.id.tvBackLogin);
        btSendVCode = (CountDownButton) findViewById(R.id.btSendVCode);

        btSendVCode.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
        tvBackLogin.setOnClickListener(this);
    }

    public void setViewSwitchListener(ViewSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btConfirm:
                String mobile = etPhoneNumber.getText().toString().trim();
                String vcode = etAuthCode.getText().toString().trim();
                String newPass = etNewPassword.getText().toString().trim();
                // Only phone and new password are validated here; the code is sent as typed, even
                // if empty.
                if (UserManager.isPhoneAndPasswordValid(mobile, newPass)) {
                    APIUser.findPassword(mobile, newPass, vcode, null, findPasswordCallback);
                }
                break;
            case R.id.btSendVCode:
                String phone = etPhoneNumber.getText().toString().trim();
                // Accepts an optional +86 or 86 prefix, then 1, a digit from 3 to 9 and nine more
                // digits: 13812345678 and +8613812345678 match, 12812345678 does not.
                String standardPhoneNumber = "^(\\+86|86)?1[3-9][0-9]{9}$";
                if (phone.matches(standardPhoneNumber)) {
                    // The lockout starts before the send request is issued, and the button itself
                    // is also handed to UserManager.
                    btSendVCode.start(60, 1);
                    UserManager.getInstance().
                            sendVerifiCode("1", "2",
                                    etPhoneNumber.getText().toString().trim(),
                                    btSendVCode);

                } else {
                    TGToast.show(getContext().getResources().getString(R.string.error_phone_number));
                }
                break;
            case R.id.tvBackLogin:
                if (listener != null) {
                    listener.gotoLoginView();
                }
                break;
        }
    }

    ResponseCallback findPasswordCallback = new ResponseCallback() {
        @Override
        public void onSuccess(int t, String message, JSONObject data) {
            // A status of 0 counts as success; any other status shows the message field taken from
            // data.
            if (t == 0) {
                TGToast.show(message);
                etNewPassword.setText("");
                etPhoneNumber.setText("");
                etAuthCode.setText("");
                btSendVCode.restore();
                // Unlike the back link, this call does not check listener for null, so a listener
                // must be set before a reset can succeed.
                listener.gotoLoginView();
                TLog.e(message + "," + data);
            } else {
                TGToast.show(data.optString("message"));
            }
        }

        @Override
        public void onError(VolleyError error) {
            TGCheck.showNotNetWork(error);
        }
    };


}
