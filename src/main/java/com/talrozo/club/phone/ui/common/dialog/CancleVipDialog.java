package com.talrozo.club.phone.ui.common.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.ui.common.widget.TGButton;

/**
 * Asks whether to drop the gold membership chosen in the shopping bag. Confirming posts event
 * 37429, on which the bag goes back to the plain order and reloads.
 */
public class CancleVipDialog extends BaseDialog implements View.OnClickListener {

    private TGButton btnCancleVipOk;
    private TGButton btnCancleVipCancel;

    public CancleVipDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_homeorder_cancle_vip);

        btnCancleVipOk = (TGButton) findViewById(R.id.btnCancleVipOk);
        btnCancleVipCancel = (TGButton) findViewById(R.id.btnCancleVipCancel);

        btnCancleVipOk.setOnClickListener(this);
        btnCancleVipCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancleVipOk:
                // The event is this dialog's only output on confirm, so 37429 must stay the number
                // the bag listens for; the dialog changes no order itself.
                EventEngine.post(new EventObj(37429));
                dismiss();
                break;
            case R.id.btnCancleVipCancel:
                // Keeping the membership posts nothing, so the bag stays as it is.
                dismiss();
                break;
        }
    }
}
