/*
 * Shows a centered dialog with two radio buttons for the logged-in user's sex and sends the chosen
 * value to the server on confirm. onCreate preselects a button from UserManager's loginUser and
 * keeps the string field sex in step with whichever button is checked, enlarging the checked
 * label. onClick sends that field to APIUser.updateUserInfo along with the user's current
 * nickname, birthday, province and city. The dialog closes as soon as the request starts, so the
 * shared callback reports the outcome later with a toast and, on success, an event.
 */
package com.talrozo.club.phone.ui.common.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.api.APIUser;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.network.ResponseCallback;

import org.json.JSONObject;

/**
 * 个性设置-性别选择
 */
public class SetSexDialog extends BaseDialog implements View.OnClickListener{

    private UserManager userManager;
    private RadioGroup rgSingChoice;
    private RadioButton rbMan;
    private RadioButton rbWoman;
    private Button btConfirm;

    /**
     * Holds "1" or "2" exactly as sent to the server; it stays null if loginUser.sex is neither 1
     * nor 2 and the user never picks a button.
     */
    private String sex;

    public SetSexDialog(Activity context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_sex);

        android.view.Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The dialog width is the screen width minus the horizontal margin on both sides, since <<
        // 1 doubles the margin. For example, a 1080 px screen with a 30 px margin gives 1080 - 60
        // = 1020 px.
        params.width = TGConfig.SCREEN_WIDTH - (getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_horizontal_margin) << 1);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);

        userManager = UserManager.getInstance();

        rgSingChoice = (RadioGroup) findViewById(R.id.rgSingChoice);
        rbMan = (RadioButton) findViewById(R.id.rbMan);
        rbWoman = (RadioButton) findViewById(R.id.rbWoman);

        btConfirm = (Button) findViewById(R.id.btConfirm);
        btConfirm.setOnClickListener(this);

        // Sex 2 maps to the woman button and 1 to the man button. The checked option gets text
        // size 15 and the other 12, the same sizes the change listener below applies.
        if (userManager.loginUser.sex == 2){
            sex = 2+"";
            rbWoman.setChecked(true);
            rbWoman.setTextSize(15);
            rbMan.setTextSize(12);

        }else if (userManager.loginUser.sex == 1){
            sex = 1+"";
            rbMan.setChecked(true);
            rbMan.setTextSize(15);
            rbWoman.setTextSize(12);
        }

        rgSingChoice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The isChecked guards leave the text sizes alone if the callback reports a button
                // that is not actually checked, but sex is updated either way.
                if (checkedId == rbMan.getId()){
                    sex = 1+"";
                    if (rbMan.isChecked()){
                        rbMan.setTextSize(15);
                        rbWoman.setTextSize(12);
                    }

                }else if(checkedId == rbWoman.getId()){
                    sex = 2+"";
                    if (rbWoman.isChecked()){
                        rbWoman.setTextSize(15);
                        rbMan.setTextSize(12);
                    }

                }
            }
        });



    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btConfirm:

                // Only sex comes from this dialog. The other profile fields are resent from
                // loginUser, and the remaining arguments are passed as null.
                APIUser.updateUserInfo(userManager.loginUser.nickname,null,sex,userManager.loginUser.birthday,null,null,
                        userManager.loginUser.province,userManager.loginUser.city,null,callback);
                // The dialog is dismissed without waiting for the response, so any feedback comes
                // only from the callback.
                dismiss();
                break;
        }
    }


    ResponseCallback callback = new ResponseCallback()
    {
        @Override
        public void onSuccess(int errCode, String errMsg, JSONObject data)
        {
            // An errCode of 0 counts as success, and only then is an EventObj carrying 4099 posted
            // through EventEngine. The server's errMsg is toasted in every case.
            if (errCode == 0)
            {
                EventEngine.post(new EventObj(4099));
            }
            TGToast.show(errMsg);

        }

        @Override
        public void onError(VolleyError err)
        {
            // A failed request is passed to TGCheck.showNotNetWork.
            TGCheck.showNotNetWork(err);
        }
    };
}
