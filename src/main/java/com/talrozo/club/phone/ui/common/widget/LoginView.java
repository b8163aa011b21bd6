/*
 * Drives the login form and its links. The phone field is prefilled from the account saved in
 * TGSP, and each login tap saves the typed phone back before UserManager validates it and signs in
 * with phone and password. The find-password and register links defer to the ViewSwitchListener.
 * Each social icon passes its platform name and the Activity from setActivity to TGGT, then asks
 * the listener to dismiss the parent.
 */
package com.talrozo.club.phone.ui.common.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.interfaces.ViewSwitchListener;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGSP;
import com.umeng.socialize.UMShareAPI;

/**
 * desc  : 登录界面
 **/
public class LoginView extends RelativeLayout implements View.OnClickListener {
    public EditText etPhoneNumber;
    public TGEditText etPassword;
    public Button btLogin;
    public TextView tvPhoneRegister;
    public TextView tvFindPassword;
    public ImageView ivQQLogin;
    public ImageView ivWeiXinLogin;
    public ImageView ivWeiBoLogin;
    /**
     * activity belongs to this LoginView and is the Activity set by setActivity.
     */
    private Activity activity;
    /**
     * Set through setViewSwitchListener; the link taps check it for null but the social icon taps
     * do not, so it must be set before those icons are used.
     */
    private ViewSwitchListener listener = null;
    private UMShareAPI umshare;
    private String strplarm;

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The UMShareAPI instance is fetched once from the view's context, at inflation.
        umshare = UMShareAPI.get(getContext());
        etPhoneNumber = (EditText) findViewById(R.id.etPhoneNumber);
        etPassword = (TGEditText) findViewById(R.id.etPassword);
        btLogin = (Button) findViewById(R.id.btLogin);
        tvPhoneRegister = (TextView) findViewById(R.id.tvPhoneRegister);
        tvFindPassword = (TextView) findViewById(R.id.tvFindPassword);
        ivQQLogin = (ImageView) findViewById(R.id.ivQQLogin);
        ivWeiXinLogin = (ImageView) findViewById(R.id.ivWeiXinLogin);
        ivWeiBoLogin = (ImageView) findViewById(R.id.ivWeiBoLogin);
        btLogin.setOnClickListener(this);
        tvPhoneRegister.setOnClickListener(this);
        tvFindPassword.setOnClickListener(this);
        ivQQLogin.setOnClickListener(this);
        ivWeiXinLogin.setOnClickListener(this);
        ivWeiBoLogin.setOnClickListener(this);
        // Reads the same key that the login tap writes, then moves the cursor to the end of the
        // restored text.
        etPhoneNumber.setText(TGSP.getString("sp_last_user_acount"));
        etPhoneNumber.setSelection(etPhoneNumber.getText().toString().length());
    }

    public void setActivity(Activity mactivity) {
        activity = mactivity;
    }

    public void setViewSwitchListener(ViewSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btLogin:
                String phone = etPhoneNumber.getText().toString().trim();
                String pass = etPassword.getText().toString().trim();
                // The phone is saved before validation, so even an entry that is then rejected
                // comes back the next time the view is inflated.
                TGSP.putString("sp_last_user_acount", phone);
                if (UserManager.isPhoneAndPasswordValidLogin(phone, pass)) {
                    UserManager.goLoginSerVer(phone, pass, listener, getContext());
                }
                break;
            case R.id.tvFindPassword:
                if (listener != null) {
                    listener.gotoFindPasswordView();
                }
                break;
            case R.id.tvPhoneRegister:
                if (listener != null) {
                    listener.gotoPhoneRegisterView();
                }
                break;
            case R.id.ivQQLogin:
                // The three icons differ only in the platform name they pass: QQ, weixin or sina.
                strplarm = "QQ";
                // setActivity must be called first, otherwise activity is null.
                TGGT.gotoLoginHuiDiao(activity, strplarm);
                listener.dismissParent();
                break;
            case R.id.ivWeiXinLogin:
                strplarm = "weixin";
                TGGT.gotoLoginHuiDiao(activity, strplarm);
                listener.dismissParent();
                break;
            case R.id.ivWeiBoLogin:
                strplarm = "sina";
                TGGT.gotoLoginHuiDiao(activity, strplarm);
                listener.dismissParent();
                break;
        }
    }
}
