/*
 * Shows a centered dialog where the user enters a gift card number and password and submits them.
 * A confirm click trims both fields and checks that neither is empty. Only then are they sent
 * through APIGoods.addGiftCard with the callback below. The callback maps the returned code to a
 * toast, or on code 0 posts event 4101 and closes the dialog.
 */
package com.talrozo.club.phone.ui.common.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.api.APIGoods;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.ui.common.widget.PasswordView;
import com.talrozo.club.phone.ui.common.widget.TGButton;
import com.talrozo.club.phone.ui.common.widget.TGEditText;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.network.ResponseCallback;

import org.json.JSONObject;

public class AddGiftCardDialog extends BaseDialog implements View.OnClickListener {
	// 卡
	private TGEditText etCardNumber;
	// 密码
	private PasswordView pvPassword;
	// 提交按钮
	private TGButton btConfirm;

	public AddGiftCardDialog(Activity activity) {
		super(activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_add_gift_card);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		final int horizontalMargin = getContext().getResources()
				.getDimensionPixelOffset(R.dimen.dialog_horizontal_margin);
		// Width is the screen width less the horizontal margin on both sides; a 1080 px screen
		// with a 40 px margin gives 1080 - 80 = 1000 px.
		lp.width = TGConfig.SCREEN_WIDTH - (horizontalMargin << 1);
		window.setGravity(Gravity.CENTER);
		window.setAttributes(lp);

		etCardNumber = (TGEditText) findViewById(R.id.etCardNumber);
		pvPassword = (PasswordView) findViewById(R.id.pvPassword);
		btConfirm = (TGButton) findViewById(R.id.btConfirm);
		btConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btConfirm:
			String cardNumber = etCardNumber.getText().toString().trim();
			String pwd = pvPassword.getText().toString().trim();
			if (isCardPasswordValid(cardNumber, pwd))
				APIGoods.addGiftCard(cardNumber, pwd, null, callback);
			break;
		}
	}

	/**
	 * Checks the card number first and stops there, so at most one toast shows. An empty card
	 * number returns false with the card-number message even when the password is also empty.
	 * onClick has already trimmed the input, so whitespace-only fields count as empty. Because the
	 * method is static, it can be used without a dialog instance.
	 */
	public static boolean isCardPasswordValid(String cardNumber, String pwd) {
		if (TextUtils.isEmpty(cardNumber)) {
			TGToast.show(R.string.null_card_number);
			return false;
		}
		if (TextUtils.isEmpty(pwd)) {
			TGToast.show(R.string.null_card_password);
			return false;
		}
		return true;
	}
	
	ResponseCallback callback = new ResponseCallback() {

		@Override
		public void onSuccess(int code, String message, JSONObject jsonObject) {
			if (code == 2) {
				TGToast.show(R.string.error_add_card);
			} else if (code == 0) {
				// Only code 0 posts event 4101 and closes the dialog.
				EventEngine.post(new EventObj(4101));
				dismiss();
			} else if (code == 3) {
				TGToast.show(R.string.cancel_card);
			} else if (code == 4) {
				TGToast.show(R.string.over_due_card);
			} else if (code == 5) {
				TGToast.show(R.string.existing_card);
			}else if (code == 6) {
				TGToast.show(R.string.other_card);
			}
		}

		@Override
		public void onError(VolleyError volleyError) {
			// Network failures are passed to TGCheck.showNotNetWork, and the dialog stays open.
			TGCheck.showNotNetWork(volleyError);
		}
	};
}
