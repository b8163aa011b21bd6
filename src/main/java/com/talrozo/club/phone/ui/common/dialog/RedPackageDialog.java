/*
 * Shows a red-packet image fetched from the server, in a window three fifths of the screen tall.
 * The image path given to the constructor is resolved through APIServer.getImageUrl and loaded
 * into a NetImageView, with the bg_red_packet mipmap passed to the loader for that view. The close
 * icon dismisses the dialog. A ViewSwitchListener can be stored through the setter.
 */
package com.talrozo.club.phone.ui.common.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.interfaces.ViewSwitchListener;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.imageload.NetImageView;

public class RedPackageDialog extends BaseDialog implements View.OnClickListener {
    private ViewSwitchListener listener = null;
    private NetImageView ivRedpackage;
    private ImageView ivClose;
    private String imgUrl;

    public RedPackageDialog(Activity activity, String url) {
        super(activity);
        this.imgUrl = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_red_package);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Integer arithmetic divides before it multiplies: 1920 / 5 = 384, times 3 gives 1152, and
        // any remainder from the division is dropped.
        params.height = TGConfig.SCREEN_HEIGHT / 5 * 3;
        // Shifting left by one doubles the horizontal margin, so a 1080 px screen with a 30 px
        // margin gives a 1020 px window.
        params.width = TGConfig.SCREEN_WIDTH - (getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_horizontal_margin) << 1);
        window.setAttributes(params);
        ivRedpackage = (NetImageView) findViewById(R.id.ivRedpackage);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        ivClose.setOnClickListener(this);
        // 加载图片
        ImageLoader.getInstance().loadImage(APIServer.getImageUrl(imgUrl),
                ivRedpackage, R.mipmap.bg_red_packet);

    }

    @Override
    public void onClick(View v) {
        // Only the close icon registers this listener, so no other id reaches a case.
        switch (v.getId()) {
            case R.id.ivClose:
                dismiss();
                break;
        }
    }

    public void setViewSwitchListener(ViewSwitchListener listener) {
        this.listener = listener;
    }
}
