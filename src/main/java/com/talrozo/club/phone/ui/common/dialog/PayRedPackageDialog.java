/*
 * Shows a red-packet reward notice with the amount passed to the constructor, in a window sized in
 * onCreate to the screen minus fixed margins. One button closes the notice and opens the user's
 * red-packet list; the close icon only dismisses.
 */
package com.talrozo.club.phone.ui.common.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.utils.TGGT;

public class PayRedPackageDialog extends BaseDialog {

    private TGTextView tvMessage;
    private String money;

    public PayRedPackageDialog(Activity activity, String message) {
        super(activity);
        // The string is placed into the message unchanged, between the fixed Chinese prefix and
        // suffix.
        money = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_red_package);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Each side is the screen size less twice a margin dimension: a 1920 px tall screen with a
        // 200 px top margin gives a 1520 px tall window.
        params.height = TGConfig.SCREEN_HEIGHT - getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_margin_top) * 2;
        params.width = TGConfig.SCREEN_WIDTH - getContext().getResources().getDimensionPixelOffset(R.dimen.margin_special_d) * 2;
        window.setAttributes(params);

        tvMessage = (TGTextView) findViewById(R.id.tvMessage);
        tvMessage.setText("恭喜您获得" + money + "元红包");
        findViewById(R.id.btLook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then launches the red-packet list with the dialog's context.
                dismiss();
                TGGT.gotoMyRedPaychecks(getContext());
            }
        });
        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
