/*
 * Phone registration form whose click handler sends a verification code, submits registration,
 * returns to login or opens the user service terms. onFinishInflate binds the children and routes
 * their clicks to this view, so the layout must contain every id. On submit, the phone and
 * password are kept in fields so the shared registerCallback can log in with the same credentials
 * once the server answers code 0. A ViewSwitchListener, if set, receives the switch back to login
 * and is passed on to the login call.
 */
package com.talrozo.club.phone.ui.common.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIUser;
import com.talrozo.club.phone.interfaces.ViewSwitchListener;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;

import org.json.JSONObject;

public class PhoneRegisterView extends RelativeLayout implements View.OnClickListener {

    public EditText etPhoneNumber;
    public EditText etAuthCode;
    public TGEditText etNewPassword;
    public Button btConfirm;
    public TextView tvBackLogin;
    public CountDownButton btSendVCode;
    public TGTextView tvService;
    public CheckBox cbIsRead;
    private ViewSwitchListener listener = null;
    /**
     * The constructor's context, kept for opening the user service screen.
     */
    public Context context1;

    public PhoneRegisterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        context1 = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        etPhoneNumber = (EditText) findViewById(R.id.etPhoneNumber);
        etAuthCode = (EditText) findViewById(R.id.etAuthCode);
        etNewPassword = (TGEditText) findViewById(R.id.etNewPassword);
        btConfirm = (Button) findViewById(R.id.btConfirm);
        tvBackLogin = (TextView) findViewById(R.id.tvBackLogin);
        btSendVCode = (CountDownButton) findViewById(R.id.btSendVCode);
        tvService = (TGTextView) findViewById(R.id.tvService);
        cbIsRead = (CheckBox) findViewById(R.id.cbIsRead);
        btSendVCode.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
        tvBackLogin.setOnClickListener(this);
        tvService.setOnClickListener(this);

        tvService.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
        tvService.getPaint().setAntiAlias(true);// 抗锯齿

    }

    public void setViewSwitchListener(ViewSwitchListener listener) {
        this.listener = listener;
    }

    /**
     * Set on each confirm tap and read later by registerCallback; a second tap before the reply
     * overwrites them.
     */
    String phone;
    String pwd;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btSendVCode:

                // After trimming, the number must be 11 digits starting with 1 and a second digit
                // from 3 to 9, optionally after "+86" or "86", e.g. "13812345678" or
                // "+8613812345678".
                if (etPhoneNumber.getText().toString().trim().matches("^(\\+86|86)?1[3-9][0-9]{9}$")) {
                    // The button is started before the request and is then passed to
                    // sendVerifiCode along with the number.
                    btSendVCode.start(60, 1);
                    UserManager.getInstance().sendVerifiCode("1", "1", etPhoneNumber.getText().toString().trim(), btSendVCode);
                } else {
                    TGToast.show(getContext().getResources().getString(R.string.error_phone_number));
                }

                break;

            case R.id.btConfirm:
                phone = etPhoneNumber.getText().toString().trim();
                String vcode = etAuthCode.getText().toString().trim();
                pwd = etNewPassword.getText().toString().trim();
                // Phone and password are checked first. The terms checkbox is looked at only after
                // that, so its toast appears only for valid input, and this branch itself shows
                // nothing when the check fails.
                if (UserManager.isPhoneAndPasswordValid(phone, pwd)) {
                    if (cbIsRead.isChecked()) {
                        // No referral code is sent; register always receives null here.
                        String referral_code = null;
                        APIUser.register(phone, pwd, vcode, referral_code, registerCallback);
                    } else {
                        TGToast.show(getContext().getResources().getString(R.string.read_user_service));
                    }
                }
                break;

            case R.id.tvBackLogin:
                if (listener != null) {
                    listener.gotoLoginView();
                }
                break;
            case R.id.tvService:
                TGGT.gotioUserService(context1);
                break;
            default:
                break;
        }
    }

    ResponseCallback registerCallback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            // Code 0 means registered: the message is shown and a login starts with the stored
            // phone and password. Other codes show the "message" field of the JSON body instead of
            // the message argument.
            if (code == 0) {
                TGToast.show(message);
                TLog.e(message + "," + jsonObject);
                UserManager.goLoginSerVer(phone, pwd, listener, getContext());

            } else {
                TGToast.show(jsonObject.optString("message"));
                TLog.e("else" + message + "," + jsonObject);
            }

        }

        @Override
        public void onError(VolleyError volleyError) {
            // Network failures go to showNotNetWork and are logged; the form fields and the stored
            // phone and password are left unchanged.
            TGCheck.showNotNetWork(volleyError);
            TLog.e("s---------" + volleyError.getMessage());
        }
    };
}
