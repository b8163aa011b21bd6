/*
 * Renewal prompt for gold members. onCreate shows the membership end time only when the logged-in
 * user's status is 1, and it starts with the confirm checkbox checked. Confirming while the box is
 * checked sends a renewal request through APIOrder.renewVip and closes the dialog. On code 0, the
 * response callback sets the global IS_GO_VIP_RENEW flag and opens the payment screen for the
 * returned order. Each change of the checkbox is passed to the optional OnCheckChangeListener.
 */
package com.talrozo.club.phone.ui.common.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.TGConstant;
import com.talrozo.club.phone.api.APIOrder;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;

import org.json.JSONObject;

/**
 * 金牌会员续费 弹窗
 */
public class VipRenewDialog extends BaseDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView tvTimeTip;
    private LinearLayout llCheck;
    private CheckBox cbSelect;
    private Button btConfirm;

    private OnCheckChangeListener listener;

    public VipRenewDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_renew);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = TGConfig.SCREEN_WIDTH - (getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_horizontal_margin) << 1);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        tvTimeTip = (TextView) findViewById(R.id.tvTimeTip);
        llCheck = (LinearLayout) findViewById(R.id.llCheck);
        cbSelect = (CheckBox) findViewById(R.id.cbSelect);
        btConfirm = (Button) findViewById(R.id.btConfirm);

        // loginUser is dereferenced directly, so a logged-in user must exist before the dialog is
        // shown.
        if (UserManager.getInstance().loginUser.status == 1) {
            tvTimeTip.setText("你的金牌会员将于" + UserManager.getInstance().loginUser.renewRipEndTime + "到期");
        } else {
            tvTimeTip.setVisibility(View.GONE);
        }

        // The box is checked before the change listener is attached, so this initial state is not
        // reported to the listener.
        cbSelect.setChecked(true);
        // Tapping anywhere on the row flips the box, which in turn fires onCheckedChanged and
        // notifies the listener.
        llCheck.setOnClickListener(this);
        cbSelect.setOnCheckedChangeListener(this);
        btConfirm.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btConfirm:
                // With the box unchecked, confirm does nothing and the dialog stays open.
                if (cbSelect.isChecked()) {
                    APIOrder.renewVip(null,callback);
                    dismiss();
                }
                break;
            case R.id.llCheck:
                cbSelect.setChecked(!cbSelect.isChecked());
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (listener != null) listener.onCheckChange(isChecked);
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The request is sent just before dismiss, so this callback runs after the dialog has closed.
     * It still uses the dialog's context to start the payment screen.
     */
    ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            TLog.e("renewVip" + jsonObject);
            // A non-zero code is logged by the line above and otherwise ignored.
            if (code == 0){
                TGConstant.IS_GO_VIP_RENEW = true;
                // order_sn, money and id are read as strings from the response's data object and
                // passed on, followed by a fixed 0.
                TGGT.gotoPayOrder(VipRenewDialog.this.getContext(), jsonObject.optJSONObject("data").optString("order_sn"), jsonObject.optJSONObject("data").optString("money"),jsonObject.optJSONObject("data").optString("id"),0);
            }
        }
        @Override
        public void onError(VolleyError volleyError) {
            TGCheck.showNotNetWork(volleyError);
        }
    };

    public interface OnCheckChangeListener {
        void onCheckChange(boolean check);
    }
}
