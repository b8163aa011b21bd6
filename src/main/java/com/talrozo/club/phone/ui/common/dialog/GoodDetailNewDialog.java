/*
 * A VIP tip dialog that shows a fixed web page and offers two choices. Each choice posts event
 * 28675 with a boolean and then closes the dialog. The back image closes it without posting
 * anything.
 */
package com.talrozo.club.phone.ui.common.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.ui.common.widget.TGButton;
import com.talrozo.club.phone.ui.common.widget.TGWebView;

public class GoodDetailNewDialog extends BaseDialog implements View.OnClickListener {

    private TGButton btnAdd;
    private TGButton btnAddGoods;
    private ImageView ivBack;
    private TGWebView wvVIP;

    public GoodDetailNewDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_vip_gooddetai_dialog);

        btnAdd = (TGButton) findViewById(R.id.btnAdd);
        btnAddGoods = (TGButton) findViewById(R.id.btnAddGoods);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        wvVIP = (TGWebView) findViewById(R.id.wvVIP);

        wvVIP.loadUrl("http://m.test.shop.example/special/app/tips.html");

        btnAdd.setOnClickListener(this);
        btnAddGoods.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The event is built on every click, but only the two buttons post it; ivBack discards it.
        EventObj event = new EventObj(28675);
        switch (v.getId()) {
            case R.id.ivBack:
                dismiss();
                break;
            case R.id.btnAdd:
                // true marks btnAdd, and btnAddGoods sends false, so subscribers must read obj as
                // a Boolean to tell the two apart.
                event.obj = true;
                // The event is posted before dismiss, so subscribers receive it while the dialog
                // is still showing.
                EventEngine.post(event);
                dismiss();
                break;
            case R.id.btnAddGoods:
                event.obj = false;
                EventEngine.post(event);
                dismiss();
                break;
        }
    }
}
