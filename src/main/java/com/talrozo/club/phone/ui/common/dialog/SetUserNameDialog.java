/*
 * Shows a centered dialog with a text field for changing the logged-in user's nickname. The
 * current nickname appears only as the field's hint. On confirm, the trimmed input is sent to
 * APIUser.updateUserInfo together with the user's sex, birthday, province and city from
 * UserManager, but only if the input is non-empty. The dialog closes either way, and the callback
 * reports the result with a toast and, on success, an event.
 */
package com.talrozo.club.phone.ui.common.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.api.APIUser;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.ui.common.widget.TGButton;
import com.talrozo.club.phone.ui.common.widget.TGEditText;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.network.ResponseCallback;

import org.json.JSONObject;

/**
 * 个性设置-设置名称
 */
public class SetUserNameDialog extends BaseDialog implements View.OnClickListener{


    private TGEditText etUserName;
    private UserManager userManager;
    private TGButton btConfirm;


    public SetUserNameDialog(Activity context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_user_name);

        android.view.Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The width is the screen width minus twice the horizontal margin, for example 1080 - 2 *
        // 30 = 1020 px.
        params.width = TGConfig.SCREEN_WIDTH - (getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_horizontal_margin) << 1);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);

        userManager = UserManager.getInstance();

        etUserName = (TGEditText) findViewById(R.id.etUserName);
        btConfirm = (TGButton) findViewById(R.id.btConfirm);
        btConfirm.setOnClickListener(this);

        // The field starts empty, so leaving it blank and confirming sends nothing and just closes
        // the dialog.
        etUserName.setHint(userManager.loginUser.nickname);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btConfirm:

                // isNull returns true when the trimmed text is non-empty, so the update runs only
                // when the user typed something other than spaces.
                if (isNull(etUserName.getText().toString().trim())){
                    // The int sex is turned into a string with + "" to match the parameter type.
                    // The name is sent trimmed.
                    APIUser.updateUserInfo(etUserName.getText().toString().trim(),null,userManager.loginUser.sex+"",userManager.loginUser.birthday,null,null,
                            userManager.loginUser.province,userManager.loginUser.city,null,callback);
                }

                dismiss();

                
                break;
        }
    }

    ResponseCallback callback = new ResponseCallback()
    {
        @Override
        public void onSuccess(int errCode, String errMsg, JSONObject data)
        {
            // errCode 0 means success and triggers the 4099 EventObj, and the server message is
            // toasted regardless.
            if (errCode == 0)
            {
                EventEngine.post(new EventObj(4099));
            }
            TGToast.show(errMsg);

        }

        @Override
        public void onError(VolleyError err)
        {
            TGCheck.showNotNetWork(err);
        }
    };

    /**
     * Returns false for "" and true for any other string, so a true result means there is text.
     */
    public boolean isNull(String str){
        if (str.equals("") || str==null){
            return false;
        }
        return true;
    }


}
