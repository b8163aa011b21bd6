/*
 * Only sizes a dialog around the change-password layout and wires no listeners.
 */
package com.talrozo.club.phone.ui.common.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;

/**
 * 修改密碼
 */
public class ChangePasswordDialog extends BaseDialog {

	public ChangePasswordDialog(Activity activity) {
		super(activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_change_password);

		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Height leaves dialog_margin_top free above and below; a 1920 px screen with a 100 px
		// margin gives 1720 px.
		lp.height = TGConfig.SCREEN_HEIGHT
				- (getContext().getResources()
						.getDimensionPixelOffset(R.dimen.dialog_margin_top) * 2);
		// Width likewise leaves margin_special_d free on each side.
		lp.width = TGConfig.SCREEN_WIDTH
				- (getContext().getResources()
						.getDimensionPixelOffset(R.dimen.margin_special_d) * 2);
		window.setAttributes(lp);
	}
}
