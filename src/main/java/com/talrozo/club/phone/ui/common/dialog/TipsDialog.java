/*
 * A centered message dialog with two buttons. Callers set the text, hide the right button and
 * attach a left-button listener before the dialog is first shown, because onCreate reads those
 * fields only once, when it builds the views. The left button closes the dialog and then calls the
 * listener; the right button only closes it.
 */
package com.talrozo.club.phone.ui.common.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;

public class TipsDialog extends BaseDialog implements View.OnClickListener {
    private TextView tvContent;
    private Button btLeft, btRight;

    private String content;
    private OnLeftButtonClickListener listener;

    private boolean isHide = false;

    public TipsDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The width is the screen width minus the horizontal margin on both sides; the shift by
        // one doubles the margin. For example, with 1080 px and a 48 px margin, 1080 - 96 = 984
        // px.
        lp.width = TGConfig.SCREEN_WIDTH - (getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_horizontal_margin) << 1);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        tvContent = (TextView) findViewById(R.id.tvContent);
        btLeft = (Button) findViewById(R.id.btLeft);
        btRight = (Button) findViewById(R.id.btRight);
        btLeft.setOnClickListener(this);
        btRight.setOnClickListener(this);

        // isHide is read only here, so calling setIsHide after the dialog is created does not
        // change the buttons on screen.
        if (isHide) btRight.setVisibility(View.GONE);
        else btRight.setVisibility(View.VISIBLE);

        // A null or empty content keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(content)) tvContent.setText(content);
    }

    public void setContent(String content) {
        this.content = content;
    }


    public void setIsHide(boolean isHide) {
        this.isHide = isHide;
    }

    public void setOnLeftButtonClickListener(OnLeftButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btLeft:
                dismiss();
                if (listener != null) listener.onClick();
                break;
            case R.id.btRight:
                dismiss();
                break;
        }
    }

    public interface OnLeftButtonClickListener {
        void onClick();
    }
}
