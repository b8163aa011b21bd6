/*
 * Shows an unopened red envelope, sized the same way as the payment notice. The amount given to
 * the constructor is carried to the screen that opens the envelope. One listener handles clicks on
 * both the backdrop view and the open button, telling them apart by view id.
 */
package com.talrozo.club.phone.ui.common.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.ui.common.widget.TGButton;
import com.talrozo.club.phone.utils.TGGT;

public class RedEnvelopeDialog extends BaseDialog implements View.OnClickListener {

    private TGButton btOpen;
    private View v;
    private String money;


    public RedEnvelopeDialog(Activity activity, String message) {
        super(activity);
        money = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pop_red_package);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = TGConfig.SCREEN_HEIGHT - getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_margin_top) * 2;
        // Width is the screen width less twice margin_special_d; for example, a 1080 px screen
        // with a 40 px margin gives a 1000 px window.
        params.width = TGConfig.SCREEN_WIDTH - getContext().getResources().getDimensionPixelOffset(R.dimen.margin_special_d) * 2;
        window.setAttributes(params);

        // Tapping this view closes the dialog without opening the envelope.
        v = findViewById(R.id.v);
        v.setOnClickListener(this);
        btOpen = (TGButton) findViewById(R.id.btOpen);
        btOpen.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v:
                dismiss();

                break;
            case R.id.btOpen:
                dismiss();
                // The amount string goes unchanged to the next screen after the dialog closes.
                TGGT.gotoGetRedPackage(getContext(), money);
                break;
            default:
                break;
        }
    }
}
