/*
 * Dialog with two buttons from the layout dialog_homeorder_add_vip. onCreate binds both buttons to
 * this one click handler. The accept button posts an event through EventEngine and then closes the
 * dialog; the cancel button only closes it.
 */
package com.talrozo.club.phone.ui.common.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.ui.common.widget.TGButton;

/**
 * Offers the gold membership with the order in the shopping bag. Accepting posts event 37430,
 * on which the bag buys the membership with the order and reloads.
 */
public class AddVipDialog extends BaseDialog implements View.OnClickListener {

    private TGButton btnAddVip;
    private TGButton btnAddVipCancel;

    public AddVipDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_homeorder_add_vip);

        btnAddVip = (TGButton) findViewById(R.id.btnAddVip);
        btnAddVipCancel = (TGButton) findViewById(R.id.btnAddVipCancel);

        // Both buttons share this listener, so onClick tells them apart by view id.
        btnAddVip.setOnClickListener(this);
        btnAddVipCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddVip:
                // The dialog does not act on the choice itself; it only broadcasts the event
                // through EventEngine and then closes.
                EventEngine.post(new EventObj(37430));
                dismiss();
                break;
            case R.id.btnAddVipCancel:
                dismiss();
                break;
        }
    }
}
